/*
 * Shows share targets as a grid of icons with labels inside a dialog and hands taps to the
 * listener passed in. The listener-taking constructor runs setup in a fixed order: set the content
 * view and find the grid, then fill the two parallel arrays and attach the adapter, then register
 * the listener; initData would fail if it ran before the grid was found. The adapter reads the
 * dialog's arrays and context directly, and the tapped position indexes those arrays.
 */
package com.quanotix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrezo.xhw.R;

public class ShareDialog extends Dialog{
    private ShareAdapter mAdapter;
    private GridView mView;
    private String[] platforms;
    private int[] imageRes;
    private AdapterView.OnItemClickListener listener;
    private Context context;
    
    /**
     * This constructor runs none of the setup, so the dialog gets no content view, grid or
     * adapter.
     */
    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public ShareDialog(Context context, AdapterView.OnItemClickListener listener) {
        super(context, R.style.MyDialogStyle);
        this.listener = listener;
        this.context = context;
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mView.setOnItemClickListener(listener);
    }

    private void initData() {
        
        // Parallel to platforms: the icon at each index belongs to the label at the same index,
        // and both arrays hold seven entries.
        imageRes = new int []{
                R.drawable.umeng_socialize_wechat,
                R.drawable.umeng_socialize_wxcircle,
                R.drawable.umeng_socialize_sina_on,
                R.drawable.umeng_socialize_qq_on,
                R.drawable.umeng_socialize_qzone_on,
                R.drawable.umeng_socialize_sms_on,
                R.drawable.umeng_socialize_gmail_on
                
        };
        
        platforms = new String[]{"微信","朋友圈","新浪微博","QQ","QQ空间","短信","邮箱"};
        if (mAdapter==null) {
            mAdapter = new ShareAdapter();
            mView.setAdapter(mAdapter);
        }else {
            mAdapter.notifyDataSetChanged();
            
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_view);
         mView = (GridView) findViewById(R.id.gridView);
    }

    class ShareAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // The count follows imageRes alone, so platforms must be at least as long or getView
            // would index past its end.
            return imageRes != null ? imageRes.length : 0 ;
        }
        
        @Override
        public Object getItem(int position)
        {
            // Returns the drawable id, boxed as an Integer.
            return imageRes[position];
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            ViewHolder holder;
            // Recycled rows keep their holder in the tag, so the view lookups run only when a row
            // is first inflated.
            if (view==null) {
                view = View.inflate(context, R.layout.share_dialog, null);
                holder = new ViewHolder();
                holder.tv = (TextView) view.findViewById(R.id.platform);
                holder.iv = (ImageView) view.findViewById(R.id.image);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            
            holder.iv.setImageResource(imageRes[position]);
            holder.tv.setText(platforms[position]);
            return view;
        }
    }
    
    class ViewHolder{
        ImageView iv;
        TextView tv;
    }

}
