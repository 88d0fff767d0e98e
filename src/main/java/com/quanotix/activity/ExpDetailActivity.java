/*
 * Shows the details of one experience bid, found by the borrowId extra, and links to its records,
 * its bid page and sharing. findViews sets the layout and hides the content. init creates the
 * queue, shows the loading box and sends the detail request. initListen branches on the error
 * code: -2 opens the login dialog, -1 fills and shows the content, and any other code marks
 * loading failed and shows the server message. Login is checked only when the bid button is
 * pressed.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.view.NumberProgressBar;
import com.umeng.socialize.media.UMImage;
import com.valrezo.xhw.R;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

/** 体验标详情页面  */
public class ExpDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTv_Exp_name;// 标的名字
	private TextView mTv_Rate;// 年化收益率
	private TextView mTv_Period;// 投资期限
	private TextView mTv_invest;// 最多投资额度
	private TextView mTv_Des1;// 简介
	private TextView mTv_Des2;// 描述
	private Button mBtn_Exp;// 确认投标参与体验

	private TextView mTv_Progress;
	private RelativeLayout mExp_records_bill_mc;
	private NumberProgressBar mPb;// 进度条

	private String borrowId;// 标的id
	private RequestQueue mQueue;// 请求控制类

	private static final String TAG = "ExpDetailActivity";
	private LoadStatusBox mLoBox; // 加载状态框
	/**
	 * Stays null until showData runs; share depends on it.
	 */
	private Map<String, Object> mDatas; // 数据源的封装

	private ImageView mIv_Share; // 分享按钮
	private String promoteImg = "";
	
	private String spreadLink;

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		mQueue.stop();
		super.onDestroy();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		setContentView(R.layout.activity_expdetail);
		TitleManager.showExpTitle(this,R.string.title_exp_detail, true, true);
		// Kept hidden until showData, so no empty fields show while loading.
		findViewById(R.id.rl_exp_detial_container).setVisibility(View.INVISIBLE);
		initView();
	}
	
	private void initView(){
		mIv_Share = (ImageView) findViewById(R.id.share);
		mTv_Exp_name = (TextView) findViewById(R.id.exp_details_name);
		mTv_Rate = (TextView) findViewById(R.id.exp_rate);
		mTv_Period = (TextView) findViewById(R.id.exp_profit);
		mTv_invest = (TextView) findViewById(R.id.exp_invest_money);
		mTv_Des1 = (TextView) findViewById(R.id.exp_tv_des1);
		mTv_Des2 = (TextView) findViewById(R.id.exp_tv_des2);
		mBtn_Exp = (Button) findViewById(R.id.exp_bt);
		mExp_records_bill_mc = (RelativeLayout) findViewById(R.id.exp_records_bill_mc);
		
		mBtn_Exp.setOnClickListener(this);
		mExp_records_bill_mc.setOnClickListener(this);
		mIv_Share.setOnClickListener(this);
	}
	@Override
	protected void init() {
		borrowId =getIntent().getStringExtra("borrowId");
		System.out.println("######"+borrowId);
		mQueue = Volley.newRequestQueue(this);
		mLoBox = (LoadStatusBox) findViewById(R.id.loadStatusBox);
		// Clicks from the load box go to onClick, where loadErrorBn triggers a retry.
		mLoBox.setOnClickListener(this);
		mLoBox.loading();
		initData();

	}
	private void initData() {
		Map<String, String> p = DataHandler.getParameters("177");
		p.put("borrowId", borrowId);
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(p), null, initListen, DataHandler
						.getErrorListener(this, mLoBox));
		mQueue.add(request);
	}
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// -2 means the login has expired: the login dialog opens and the box shows failure.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(ExpDetailActivity.this,R.string.please_login_expired);
				mLoBox.failed();
				return;
			} else if (JSONManager.getError(jobj) == -1) {
				showData(jobj);
				return;
			} else {
				mLoBox.failed();
				Toast.makeText(ExpDetailActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}

	};

	protected void showData(JSONObject jobj) {
		Log.d(TAG, jobj.toString());
		findViewById(R.id.rl_exp_detial_container).setVisibility(View.VISIBLE);
		mLoBox.success();
		// Response fields copied into a map; borrowId is added so share can build its link from
		// the same map.
		mDatas = JSONManager.getMapForJson(jobj);
		mDatas.put("borrowId", borrowId);
		DecimalFormat df=new DecimalFormat("############.###########");
		
		mTv_Exp_name.setText(mDatas.get("title").toString());
		mTv_Rate.setText(mDatas.get("apr").toString()+"%");
		mTv_Period.setText(mDatas.get("periodUnit").toString());
		mTv_Des1.setText(mDatas.get("description").toString());
		// Limit shown as received, prefixed with ¥.
		mTv_invest.setText("¥"+mDatas.get("investTotalLimit").toString());
	}

	@Override
	public void onClick(View v) {
		// The current user is read on every click, but only the bid button uses the login state.
		User user =BaseApplication.getInstance().getCurrentUser();
		boolean isLogged = user.isLogged();

		switch (v.getId()) {
		case R.id.loadErrorBn:
			// Sends the same detail request again for the same borrowId.
			initData();
			break;
		case R.id.exp_records_bill_mc:// 投标记录
			Intent it = new Intent(this, ExpBidInvestActivity.class);
			it.putExtra("borrowId", borrowId);
			startActivity(it);
			break;
		case R.id.exp_bt:
			// 1.判断有没有登录
			if (!isLogged) {
				UIManager.getLoginDialog(this,R.string.please_login);
				return;
			} else {
				// 2.跳到投标页面
				Intent intent = new Intent(this, ExpBidActivity.class);
				// The bid page reads this extra in its init to request limits and balance.
				intent.putExtra("borrowId", borrowId);
				startActivity(intent);
			}
			break;
		case R.id.share:
			// 分享: only once the details have loaded, since the share is built from them
			if (mDatas != null) {
				share();
			}
			break;
		default:
			break;
		}
	}

	private void share() {
		UMImage umImage = new UMImage(this, R.drawable.app_logo);
		// Title comes from the details. The link joins DOMAIN, borrowId and the current username,
		// e.g. borrowId 42 and username u give /app/shareBid?bidId=42&recommend=u after the
		// domain.
		ShareManager share = new ShareManager(this, umImage, mDatas.get("title").toString(),
				getString(R.string.share_prom_content),DataHandler.DOMAIN+ "/app/shareBid?bidId="+mDatas.get("borrowId").toString()+"&recommend="+BaseApplication.getInstance().getCurrentUser().getUsername());
		share.share(this);
	}
	
}
