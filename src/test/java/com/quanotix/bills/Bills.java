package com.quanotix.bills;

import android.view.View;
import android.widget.ListView;

import com.quanotix.TestSupport;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.valrezo.xhw.R;

/** The bills screens' pull-to-refresh lists. */
final class Bills {
    private Bills() {
    }

    /** The list of the pull-to-refresh view R.id.bills_lv inside root. */
    static ListView list(View root) {
        return (ListView) ((PullToRefreshBase<?>) root.findViewById(R.id.bills_lv)).getRefreshableView();
    }

    /** Waits until the list holds n rows or more. */
    static ListView rows(View root, int n) {
        ListView l = list(root);
        TestSupport.await(() -> l.getAdapter().getCount() >= n);
        return l;
    }

    static View row(ListView l, int pos) {
        return l.getAdapter().getView(pos, null, l);
    }

    static void click(ListView l, int pos) {
        l.performItemClick(row(l, pos), pos, pos);
    }
}
