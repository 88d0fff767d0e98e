/*
 * Builds the same five-tab main screen as a SlidingActivity, with a user center menu that slides
 * in from behind the content. initView creates or recovers the tab fragments, attaches the tab
 * listener and checks home, which makes onCheckedChanged add HomeFragment under tag "0".
 * initSlidingMenu then sets the behind layout, configures the SlidingMenu and finds the menu
 * fragment. The top-left icon opens or closes the menu, and back shows an exit action sheet.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanotix.BaseApplication;
import com.quanotix.fragment.BorrowFragment;
import com.quanotix.fragment.CenterHallFragment;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.InvestFragment;
import com.quanotix.fragment.NewsFragment;
import com.quanotix.fragment.TransferFragment;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.valrezo.xhw.R;

/**
 * 有侧滑菜单的 MainActivity
 */
public class MainActivity2back extends SlidingActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup bottomRg;
    private FragmentManager fragmentManager;
    private Fragment[] mFragments;
    private FragmentTransaction fragmentTransaction;

    /**
     * Index of the shown tab and of the previous one; -1 means nothing has been added, so the
     * first switch hides nothing.
     */
    private int cur = 0;
    private int last = -1;
    private Dialog menuDialog;
    /** 侧滑菜单布局 */
    private CenterHallFragment menu;
    private SlidingMenu sm;

    private ImageView top_left_icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        TitleManager.showTitle(MainActivity2back.this, new int[] { 1 },
                R.string.name, true, 0, 0, 0);

        initView();
    }

    /** 初始化界面 */
    void initView() {
        top_left_icon = (ImageView) findViewById(R.id.top_left_icon);
        top_left_icon.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        mFragments = new Fragment[5];
        mFragments[0] = new HomeFragment();
        mFragments[1] = new InvestFragment();
        mFragments[2] = new BorrowFragment();
        mFragments[3] = new TransferFragment();
        mFragments[4] = new NewsFragment();
        for (int i = 0; i < 5; i++) {
            // A fragment kept across recreation is found under its tag and used again.
            Fragment kept = fragmentManager.findFragmentByTag(Integer.toString(i));
            if (kept != null) {
                mFragments[i] = kept;
            }
            // Retained so the tag lookup above finds the same instance after a configuration
            // change.
            mFragments[i].
            		setRetainInstance(true);
        }
        bottomRg = (RadioGroup) findViewById(R.id.main_tab_group);
        bottomRg.setOnCheckedChangeListener(this);

        // 手动选中首页
        RadioButton radio = (RadioButton) findViewById(R.id.main_tab_home);
        // Checked after the listener is set, so onCheckedChanged runs now and adds the home
        // fragment.
        radio.setChecked(true);
        
        // Runs after fragmentManager is assigned, since initSlidingMenu uses it to find the menu
        // fragment.
        initSlidingMenu();

    }

	@Override
	protected void init() {
		
	}

    /** 侧滑菜单加载 */

     void initSlidingMenu() {
           // The behind view is set first; the menu fragment is looked up inside this layout
           // afterwards.
           setBehindContentView(R.layout.layout_user_center);     
           sm = getSlidingMenu();
           sm.setSlidingEnabled(true);          
           sm.setMode(0);
       
           // Leaves one eighth of the screen width of content visible when the menu is open. The
           // product is taken before dividing: width 1080 gives 1080*1/8 = 135.
           sm.setBehindOffset(DeviceManager.getScreenWidth(this)*1/8);
           sm.setFadeDegree(0.35f);         
           sm.setTouchModeAbove(1);
           sm.setShadowWidth(20);
           sm.setBehindScrollScale(0.0f);
                            
           menu = (CenterHallFragment) fragmentManager.
                                        findFragmentById(R.id.fragement_menu);
        
     }
	
	/**
	 * Closes the menu with toggle when it is showing, otherwise opens it with showMenu.
	 */
	private void toggleMenu(){
		if(sm.isMenuShowing()){
			toggle();
		}else {
			showMenu();
		}
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_left_icon:
            toggleMenu();
            break;
        
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows an exit action sheet; only its confirm button ends the app, through
        // BaseApplication.exit(1).
        View view = View
                .inflate(this, R.layout.layout_actionsheet_exit, null);
        menuDialog = UIManager.getActionSheet(this, view);
        menuDialog.show();
        Button exit_ok_bt = (Button) menuDialog.getWindow().findViewById(
                R.id.exit_ok_bt);
        exit_ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((BaseApplication) getApplication()).exit(1);

            }
        });
    }

    /**
     * Sets the title for the checked tab, then hides the last fragment and adds or shows the
     * current one under its index tag.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.main_tab_home:
         TitleManager.showTitle(MainActivity2back.this, new int[] { 1, 8 },
         R.string.tab_home, true, 5,0,0);
              cur = 0;
            break;
        case R.id.main_tab_invest:
        TitleManager.showTitle(MainActivity2back.this, new int[] { 1, 3 },
                R.string.tab_invest, false, 4,0,0);
            cur = 1;
            break;
        case R.id.main_tab_borrow:
        TitleManager.showTitle(MainActivity2back.this, new int[] { 1, 3 },
                R.string.tab_borrow, true, 0,0,0);
            cur = 2;
            break;
        case R.id.main_tab_transfer:
            TitleManager.showTitle(MainActivity2back.this, new int[] { 1, 3 },
                    R.string.tab_transfer, false, 5,0,0);
            cur = 3;
            break;
        case R.id.main_tab_news:
            TitleManager.showTitle(MainActivity2back.this, new int[] { 1, 3 },
                    R.string.tab_news, true, 0,0,0);
            cur = 4;
            break;
        default:
            break;
        }
        // 右上角的图标动画停止，当从Home跳转到另外的fragment时
        View refresh = findViewById(R.id.top_right_icon3);
        if (((HomeFragment) this.mFragments[0]).isManually) {
            if (cur != 0) {
                refresh.clearAnimation();
                refresh.setVisibility(View.GONE);
            } else {
                refresh.setVisibility(View.GONE);
            }
        }

        // Example: switching from home to borrow for the first time hides "0" and adds "2"; later
        // visits to a tab only show it.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(Integer.toString(cur)) == null) {
            if (last >= 0)
                fragmentTransaction.hide(mFragments[last]);
            fragmentTransaction.add(R.id.fragment1, mFragments[cur],
                    Integer.toString(cur));
        } else {
            if (last >= 0)
                fragmentTransaction.hide(mFragments[last]);
            fragmentTransaction.show(mFragments[cur]);
        }
        fragmentTransaction.commit();
        last = cur;
        
        if(sm!=null&&cur!=1){
        	
        }else{
        	
        }
    }

}
