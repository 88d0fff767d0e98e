/*
 * Hosts the main screen: five tab fragments switched by a bottom radio group, plus a navigation
 * drawer whose content depends on whether the current user is logged in. onCreate sets the layout
 * and title and reads the "flag" extra. It then calls initView, which builds or recovers the
 * fragments and checks one tab; that check drives onCheckedChanged to add or show the chosen
 * fragment, and initNavigation then fills the drawer. The drawer is rebuilt each time
 * UserRefreshManager calls the listener registered in onCreate, which onDestroy removes. init asks
 * the server for update info unless the time stored under lastAppeared is less than eight hours
 * old.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.fragment.BorrowFragment;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.InvestFragment;
import com.quanotix.fragment.NewsFragment;
import com.quanotix.fragment.TransferFragment;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.update.UpdateManager;
import com.valrezo.xhw.R;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有侧滑菜单的 MainActivity
 */
public class MainActivity2 extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    
    /**
     * The bottom tab group; its checked button decides which fragment is shown.
     */
    private RadioGroup bottomRg;
    private FragmentManager fragmentManager;
    /**
     * The five tab fragments, indexed 0 home, 1 invest, 2 borrow, 3 transfer, 4 news. The index is
     * also the fragment's tag, so these positions must match the cur values set in
     * onCheckedChanged.
     */
    private Fragment[] mFragments;
    private FragmentTransaction fragmentTransaction;
    private RadioButton radio;
    /**
     * cur is the index of the tab being shown; last is the one shown before it, and -1 means no
     * fragment has been added yet, so the first switch hides nothing.
     */
    private int cur = 0;
    private int last = -1;
    private Dialog menuDialog;
    private SlidingMenu sm;
    private ImageView top_left_icon;
    /**
     * Request code used when opening AccountInfoActivity, so onActivityResult can tell that result
     * apart and reload the head image.
     */
    public static final int SET_IMAGE = 110;

    private String flag;
    /**
     * Value of the "flag" intent extra, -1 when absent; only 1 changes behaviour, by selecting the
     * invest tab at start.
     */
    private int flag_invest;

    /*侧滑*/
    private DrawerLayout mDrawerLayout;
    /**
     * Drawer targets matched by position against R.array.navigationList: tapping row n opens
     * CLASSES[n]. The label and icon arrays must keep this order and hold no more than these nine
     * entries.
     */
    private final Class[] CLASSES = {
            BillActivity.class, DealRecordActivity.class,
            ExperActivity.class, RedPkgActivity.class,
            CreditorActivity.class, PromoteActivity.class,
            AccountSecurityActivity.class, InnerMessage.class,
            AccountInfoActivity.class};
    private RelativeLayout mRv_account;

    /**
     * Order matters: flag_invest must be read before initView, which uses it to pick the first
     * tab, and the refresh listener is registered after the drawer has been built once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        TitleManager.showTitle(MainActivity2.this, new int[]{1},
                R.string.name, true, 0, 0, 0);
        
        Intent intent = getIntent();
        flag_invest = intent.getIntExtra("flag", -1);
        initView();
        UserRefreshManager.getInstance().register(userRefresh);
    }

    /** A login, register or logout rebuilds the drawer, which shows the user. */
    private final UserRefreshManager.OnUserRefreshListener userRefresh = new UserRefreshManager.OnUserRefreshListener() {
        @Override
        public void onRefresh(int code, String msg) {
            initNavigation();
        }
    };

    /**
     * Removes the listener added in onCreate so the manager stops calling back into a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        UserRefreshManager.getInstance().unregister(userRefresh);
        super.onDestroy();
    }

    /** 初始化界面 */
    void initView() {
        top_left_icon = (ImageView) findViewById(R.id.top_left_icon);
        // The top-left icon opens the drawer for a logged-in user, or the login screen otherwise
        // (see onClick).
        top_left_icon.setOnClickListener(this);
        
        fragmentManager = getSupportFragmentManager();
        // Fresh instances are built first so every slot is non-null on a first start, when no
        // tagged fragments exist yet.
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
            // Retained fragments survive configuration changes, which is what lets the tag lookup
            // above find them again.
            mFragments[i].setRetainInstance(true);
        }
        bottomRg = (RadioGroup) findViewById(R.id.main_tab_group);
        // The listener is attached before a button is checked below, so that setChecked call runs
        // onCheckedChanged and adds the first fragment; mFragments must already be filled at this
        // point.
        bottomRg.setOnCheckedChangeListener(this);

        
        // Example: started with flag 1, the invest button is checked, cur becomes 1 and
        // InvestFragment is added under tag "1". Any other value, including the -1 default, checks
        // home.
        if (flag_invest == 1) {
            RadioButton radio = (RadioButton) findViewById(R.id.main_tab_invest);
            radio.setChecked(true);
        } else {
            // 手动选中首页
            radio = (RadioButton) findViewById(R.id.main_tab_home);
            radio.setChecked(true);
        }

        initNavigation();
    }

    /**
     * Rebuilds the drawer from the current user. A logged-in user gets the menu list, head image
     * and greeting; otherwise the login and register buttons are shown. It runs from initView and
     * again on each user refresh, so it re-finds views and reattaches the adapter and listeners
     * every time instead of keeping earlier state.
     */
    private void initNavigation() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        BaseApplication base = (BaseApplication) getApplication();
        User user = base.getCurrentUser();

        if (user.isLogged()) {
            findViewById(R.id.nav_unlogin).setVisibility(View.GONE);
            findViewById(R.id.nav_content).setVisibility(View.VISIBLE);
            ListView list = (ListView) findViewById(R.id.bnList);
            // A new adapter on each call reloads the navigation labels and icons from resources.
            list.setAdapter(new Myadapter());
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View view,
                                        int pos, long id) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(MainActivity2.this, CLASSES[pos]);
                    // Only the account info screen is started for a result, with SET_IMAGE, so a
                    // changed head image can be shown on return; every other entry goes through
                    // UIManager.
                    if(CLASSES[pos].equals(AccountInfoActivity.class)){
                        startActivityForResult(mIntent,SET_IMAGE);
                    }else{
                        UIManager.startActivity(MainActivity2.this,mIntent);

                    }
                }
            });

            ImageView userImage = (ImageView) findViewById(R.id.userImage);
            TextView userName = (TextView) findViewById(R.id.userName);

            userImage.setOnClickListener(this);
            ImageManager.getInstance().displayImage(
                    PersonUtils.getImgPath(user.getHeadImg()), userImage,
                    ImageManager.getUserImageOptions());

            // Greeting by hour of day: 6 to 11 gives 上午好, 12 to 18 gives 下午好, and any other hour
            // keeps 晚上好. For example, hour 11 passes 5 < 11 < 12, while hour 5 fails both tests
            // and keeps the evening text.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            String welcome = "晚上好";
            if (5 < hour && hour < 12) {
                welcome = "上午好";
            } else if (11 < hour && hour < 19) {
                welcome = "下午好";
            }
            userName.setText(welcome + "! " + user.getUsername());
            findViewById(R.id.about).setOnClickListener(this);
            findViewById(R.id.exit).setOnClickListener(this);
            mRv_account = (RelativeLayout) findViewById(R.id.rl_account);
            mRv_account.setOnClickListener(this);
        } else {
            findViewById(R.id.nav_content).setVisibility(View.GONE);
            findViewById(R.id.nav_unlogin).setVisibility(View.VISIBLE);
            findViewById(R.id.login).setOnClickListener(this);
            findViewById(R.id.register).setOnClickListener(this);
        }
        // Giving the drawer content a click listener, even an empty one, makes the view clickable,
        // so taps on its blank areas are consumed there and do not reach the screen behind it.
        findViewById(R.id.nav_content).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

    }


    /**
     * Update check. The request is skipped when less than eight hours (1000*60*60*8 = 28,800,000
     * ms) have passed since lastAppeared. With no stored value the default 0 makes the gap huge,
     * so the check runs.
     */
    @Override
    protected void init() {

        SharedPreferences sp = getSharedPreferences("updatetime", Context.MODE_PRIVATE);
        long lastTime = sp.getLong("lastAppeared", 0);
        // 如果在8小时之内则不触发更新函数
        if (System.currentTimeMillis() - lastTime < 1000 * 60 * 60 * 8) {
        } else {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            Map<String, String> mp = DataHandler.getNewParameters("127");
            mp.put("deviceType", 1 + "");
            // The reply reaches handleMessage as a JSONObject in msg.obj; its "path" and integer
            // "code" feed UpdateManager, and a missing or non-integer code is caught and only
            // printed.
            DataHandler.sendTrueRequest(requestQueue, mp, this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    L.v(msg.obj.toString());
                    JSONObject job = (JSONObject) msg.obj;
                    UpdateManager manager = new UpdateManager(MainActivity2.this, job.optString("path"));
                    try {
                        manager.checkUpdate(job.getInt("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, false);
        }
    }

    /**
     * One handler for every view registered with this. The view id picks the action, and ids not
     * listed fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.userImage:
            UIManager.startActivity(this, new Intent(this,CapitalActivity.class));
            break;
        case R.id.register:
            Intent he = new Intent(this, RegisterActivity.class);
            UIManager.startActivity(this, he, 0);
            break;
        case R.id.login:
            Intent it = new Intent(this, LoginActivity.class);
            UIManager.startActivity(this, it, 0);
            break;
        case R.id.rl_account:
            UIManager.startActivity(this, new Intent(this, CapitalActivity.class));
            break;
        case R.id.about:
            UIManager.startActivity(this, new Intent(this,MoreActivity.class));
            break;
        case R.id.exit:

            // Logout: clears stored user data and notifies UserRefreshManager with code -1 and the
            // text 已退出, then starts the login screen with FLAG_ACTIVITY_CLEAR_TOP. It finishes
            // every activity in the application's list, and this one last.
            BaseApplication app = BaseApplication.getInstance();
            app.clearUserInfo();
            UserRefreshManager.getInstance().refresh(-1, "已退出");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UIManager.startActivity(this, intent);
            for (Activity cas:BaseApplication.getInstance().activities){
                cas.finish();
            }
            finish();
            break;
        case R.id.top_left_icon:
            // The drawer only opens for a logged-in user; otherwise the icon leads straight to the
            // login screen.
            if(BaseApplication.getInstance().getCurrentUser().isLogged()){
                mDrawerLayout.openDrawer(Gravity.START);
            }else{
                startActivity(new Intent(MainActivity2.this,LoginActivity.class));
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for SET_IMAGE does anything: the drawer's head image is redisplayed
        // from the current user's stored head image path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case SET_IMAGE:
                ImageView image = (ImageView) findViewById(R.id.userImage);
                ImageManager.getInstance().displayImage(
                        PersonUtils.getImgPath(BaseApplication.getInstance()
                                .getCurrentUser().getHeadImg()), image,
                        ImageManager.getNewsHeadOptions());
            default:
                break;
            }
        }
    }

    /**
     * Drawer list adapter over two parallel resource arrays, navigationList for labels and
     * navigationIcons for icons. Row n shows icon n beside label n, and getCount follows the label
     * array, so the icon array needs at least as many entries.
     */
    private class Myadapter extends BaseAdapter {
        private LayoutInflater lay;
        private TypedArray images;
        private String[] data;

        public Myadapter() {
            lay = LayoutInflater.from(MainActivity2.this);
            images = getResources().obtainTypedArray(R.array.navigationIcons);
            data = getResources().getStringArray(R.array.navigationList);
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public String getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = lay.inflate(R.layout.item_navigation, null);
            ImageView mage = (ImageView) view.findViewById(R.id.image);
            TextView text = (TextView) view.findViewById(R.id.text);
            // getResourceId returns the -1 default when entry n of the icon array is not a
            // resource.
            mage.setImageResource(images.getResourceId(position, -1));
            text.setText(data[position]);

            return view;
        }
    }

    /**
     * Back never leaves directly. It shows an exit action sheet, and only the sheet's confirm
     * button ends the app, through BaseApplication.exit(1). Each press builds a new dialog.
     */
    @Override
    public void onBackPressed() {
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
     * Maps the checked button to a title layout and a tab index cur, then swaps fragments. An id
     * outside the five tabs leaves cur unchanged, so the current tab is shown again.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.main_tab_home:
            TitleManager.showTitle(MainActivity2.this, new int[] { 1, 8 },
                    R.string.tab_home, true, 5, 0, 0);
            cur = 0;
            break;
        case R.id.main_tab_invest:
            TitleManager.showTitle(MainActivity2.this, new int[] { 1, 3 },
                    R.string.tab_invest, false, 4, 0, 0);
            cur = 1;
            break;
        case R.id.main_tab_borrow:
            TitleManager.showTitle(MainActivity2.this, new int[] { 1, 3 },
                    R.string.tab_borrow, true, 0, 0, 0);
            cur = 2;
            break;
        case R.id.main_tab_transfer:
            TitleManager.showTitle(MainActivity2.this, new int[] { 1, 3 },
                    R.string.tab_transfer, false, 5, 0, 0);
            cur = 3;
            break;
        case R.id.main_tab_news:
            TitleManager.showTitle(MainActivity2.this, new int[] { 1, 3 },
                    R.string.tab_news, true, 0, 0, 0);
            cur = 4;
            break;
        default:
            break;
        }
        // 右上角的图标动画停止，当从Home跳转到另外的fragment时
        View refresh = findViewById(R.id.top_right_icon3);
        // The refresh icon is hidden only when the home fragment's isManually flag is set; leaving
        // home also stops its animation before hiding it.
        if (((HomeFragment) this.mFragments[0]).isManually) {
            if (cur != 0) {
                refresh.clearAnimation();
                refresh.setVisibility(View.GONE);
            } else {
                refresh.setVisibility(View.GONE);
            }
        }

        // Each tab's fragment is added once under its index as tag and afterwards only hidden or
        // shown, so its views and state stay alive. Example: going from home to invest on the
        // first visit hides "0" and adds "1"; returning to home hides "1" and shows "0".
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
        // Recorded so the next switch knows which fragment to hide.
        last = cur;

        if (sm != null && cur != 1) {

        } else {

        }
    }

}
