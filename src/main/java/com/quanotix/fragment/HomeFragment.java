/*
 * Builds the home screen, a pull-to-refresh scroll view holding an auto-looping ad banner, an
 * optional experience-bid card and a list of investment items, all filled from one JSON request
 * with code "122". requestData queues that request on the fragment's Volley queue. successListener
 * rebuilds the list, the card and the banner; errorListener and the offline path mark the load box
 * failed and end the pull spinner. Reloads come from a pull-down, a tap on the load box, the
 * refresh broadcast while logged in, and an OK result for request code 170. onActivityCreated has
 * to build the views and the queue before the first request.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activity.ExpBidActivity;
import com.quanotix.activity.ExpDetailActivity;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.adapter.HomeInvestAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.entity.NewsAds;
import com.quanotix.entity.StickTime;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.Utils;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.pagerindicator.CirclePageIndicator;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.ListViewForScrollView;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.view.SmartImagerView;
import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class HomeFragment extends BaseFragment implements OnItemClickListener,OnClickListener
{

	private PullToRefreshScrollView mainLayout;
	View view;
	private int	width;
	private LocalAdp	adpGallery;
	private RelativeLayout slider;
	private ArrayList<NewsAds> newsAds;
	private LoadStatusBox loadbox;// 加载状态条
	private RequestQueue requestQueue;// 网络请求队列
	private ListViewForScrollView mListView;
	private HomeInvestAdapter mAdapter;
	List<Map<String, Object>> mData;
	Map<String, Object> mData_Exp;
	private SimpleDateFormat	mDateFormat	= new SimpleDateFormat(
			"MM-dd HH:mm");
	// True only while a request started by pull-down is in flight; all three completion paths
	// clear it.
	public boolean isManually;
	// Sent as the "experienceBid" parameter; initData puts it into paraMap only once.
	private String experienceBid = "";
	private TextView mProcess;
	private TextView mTvRate;
	private Button mExpBtn;
	private TextView mTvMonth;
	private TextView mTvMoney;
	private TextView mTvTitle;
	private CircleImageView mHeadImg;
	private TextView	mTvHot;
	private FrameLayout	mExpContainer;
	private AutoLoopViewPager loopView;
	// Built once in initData and reused by every requestData call, so each reload sends the same
	// parameters.
	private Map<String, String> paraMap;
	
	// Reloads the home data on the "com.quanotix.refresh_index" broadcast, but only while the user is
	// logged in.
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			L.d("刷新首页数据：");
			if(BaseApplication.getInstance().getCurrentUser().isLogged()) {
				requestData();
			}
		}
	};
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		IntentFilter filter = new IntentFilter("com.quanotix.refresh_index");
		getActivity().registerReceiver(mRefreshReceiver, filter);
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		if(fa != null){
			getActivity().unregisterReceiver(mRefreshReceiver);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.layout_home_container, container,
				false);
		DisplayMetrics dm = new DisplayMetrics();
		width = dm.widthPixels;
		return view;
	}
	
	@Override
	public void onDestroyView()
	{
		// onActivityCreated builds a new queue for the next view.
		requestQueue.stop();
		super.onDestroyView();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// initView must run before initData, because initData calls loadbox.loading() and may
		// start the first request.
		initView();
		initData();	
		super.onActivityCreated(savedInstanceState);
		updateAdsViewHeight();
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a result other than RESULT_OK, leaves the screen as it is.
		if(requestCode == 170 && resultCode == Activity.RESULT_OK) {
			requestData();
		}
	};
	
	// Banner page adapter: the page count equals the number of ads, so an empty list gives no
	// pages. count starts at 100 and gives each newly created page view its own id (100, 101,
	// ...).
	private static class LocalAdp extends PagerAdapter
	{
		private Context ct;
		private List<NewsAds> data;
		private int count = 100;
		private int width =0;
		public LocalAdp(Context ct,List<NewsAds> listNews,int width)
		{
			this.data = listNews;
			this.ct = ct;
			this.width = width;
		}
		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
		// 回收的图片视图，供复用
		private Queue<SmartImagerView> views = new LinkedList<SmartImagerView>();
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// A view put back by destroyItem is reused; a new one is built only when the queue is
			// empty. A reused view keeps its ratio, scale type and id, and only its image is
			// reloaded for the new position.
			SmartImagerView mage = views.poll();
			if (null==mage) {
				mage = new SmartImagerView(ct);
				mage.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				mage.setScaleType(ImageView.ScaleType.FIT_XY);
				mage.setRatio(2.43f);
				mage.setId(count++);
			}
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(data.get(position).getImage_filename()),
					mage, ImageManager.getNewsHeadOptions());
			container.addView(mage);
			return mage;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			SmartImagerView mage = (SmartImagerView)object;
			// Queuing the page before removing it lets the next instantiateItem reuse it.
			views.add(mage);
			container.removeView(mage);
		}
	}
	private void updateAdsViewHeight()
	{
		slider = (RelativeLayout) view.findViewById(R.id.slider1);
		DisplayMetrics dm = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Fills width with the real display width, replacing the value from the unfilled
		// DisplayMetrics in onCreateView; the next banner adapter receives this value.
		width = dm.widthPixels;
		ViewGroup.LayoutParams params = slider.getLayoutParams();
		slider.setLayoutParams(params);
	}
	
	// Always ends the pull-down spinner. Only a successful load passes true, stamping the label
	// with the current time in month-day hour:minute form.
	private void resetPullDownView(boolean updateTime){
		mainLayout.onPullDownRefreshComplete();
		if (updateTime) {
			mainLayout.setLastUpdatedLabel(mDateFormat
					.format(new Date()));
		}
	}
	
	/**
	 * 初始化基础的ui控件
	 */
	void	initView(){
		mainLayout = (PullToRefreshScrollView) fa.findViewById(R.id.home_container);
		// Stays hidden until the first successful response makes it visible; until then only the
		// load box shows status.
		mainLayout.setVisibility(View.INVISIBLE);
		mainLayout.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// A pull made while an earlier pull-triggered request is still running starts no
				// second request.
				if(!isManually){
					isManually = true;
					requestData();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		// layout_home_content is inflated into the scroll view's inner view; it holds the list,
		// banner and experience card that later lookups find.
		View.inflate(fa, R.layout.layout_home_content, mainLayout.getRefreshableView());
		loadbox = (LoadStatusBox) view.findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);
		mListView = (ListViewForScrollView)view.findViewById(R.id.home_invest_lv);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.app_bg_f6)));
		mListView.setDividerHeight(18);
	}
	
	/**
	 * 初始化相应的请求数据
	 */
	private void initData(){
		newsAds = new ArrayList<NewsAds>();
		paraMap = DataHandler.getNewParameters("122");
		paraMap.put("experienceBid", experienceBid);
		requestQueue = Volley.newRequestQueue(fa);//初始化网络请求队列
		// Shows the loading state before the first request, which may be answered by
		// loadbox.failed() or loadbox.success().
		loadbox.loading();
		requestData();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) 
	{
		super.onHiddenChanged(hidden);
		// Auto-scroll is toggled only once a banner adapter with at least one ad exists; hiding
		// the fragment stops it and showing it restarts it.
		if(adpGallery!=null&& adpGallery.getCount()>=1)
		{
			if(hidden)
				loopView.stopAutoScroll();
			else
				loopView.startAutoScroll();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long rowId) {
		Map<String, Object> child = mData.get(position);
		long time = ((StickTime)child.get("time")).getTime();
		// Milliseconds left until the item's time: a time 10,000 ms after now gives 10000, and a
		// time already past gives a negative value.
		long timeMillis = time-System.currentTimeMillis();
		String id = child.get("id").toString();
		boolean is_stick = (Boolean)child.get("is_stick");
		Intent mIntent = new Intent(fa, InvestDetailsActivity.class);
		mIntent.putExtra("borrowId", id);
		mIntent.putExtra("is_stick", is_stick);
		mIntent.putExtra("timeMillis", timeMillis);
		fa.startActivity(mIntent);
		L.d("高度： "+loopView.getHeight());
	}
	
	private void showExpBids(String response) {
		// An empty parsed map hides the card. Otherwise the card is filled and wired up, with the
		// money prefixed by "￥" and the rate suffixed by "%" (rate "8" shows "8%").
		mData_Exp = DataService.getExperBidsData(response.toString());
		mExpContainer = (FrameLayout) fa.findViewById(R.id.home_fl_exp_container);
		if(mData_Exp.isEmpty()) {
			mExpContainer.setVisibility(View.GONE);
		} else {
			mExpContainer.setVisibility(View.VISIBLE);
			mHeadImg = (CircleImageView) fa.findViewById(R.id.img_head_exp);
			mTvTitle = (TextView) fa.findViewById(R.id.tv_invest_title_exp);
			mProcess = (TextView) fa.findViewById(R.id.img_right);
			mTvMoney = (TextView) fa.findViewById(R.id.tv_invest_money_exp);
			mTvMonth = (TextView) fa.findViewById(R.id.tv_invest_date_exp);
			mTvRate = (TextView) fa.findViewById(R.id.tv_invest_rate_exp);
			mExpBtn = (Button) fa.findViewById(R.id.toBid_exp);
			
			ImageManager.getInstance().displayImage(Utils.getImageUrl(mData_Exp.get("img").toString()), mHeadImg, ImageManager.getNewsHeadOptions());
			mTvTitle.setText(mData_Exp.get("title").toString());
			mTvMoney.setText("￥"+mData_Exp.get("exp_hight_money").toString());
			mTvMonth.setText(mData_Exp.get("month").toString());
			mTvRate.setText(mData_Exp.get("rate").toString()+"%");
			// Both listeners read mData_Exp when clicked, so after a reload they use the latest
			// response's borrowId. The card opens the detail screen and the button opens the bid
			// screen.
			mExpContainer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(fa,ExpDetailActivity.class);
					intent.putExtra("borrowId", mData_Exp.get("borrowId").toString());
					fa.startActivity(intent);				
				}
			});
			mExpBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(fa,ExpBidActivity.class);
					intent.putExtra("borrowId", mData_Exp.get("borrowId").toString());
					fa.startActivity(intent);		
				}
			});
			}
	}
	private Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("首页------"+response.toString());
			try {
				// An "error" value of -1 marks success. Any other value goes through errorListener, so
				// the UI reacts the same way as to a network failure.
				if (response.getInt("error")==-1) {
					newsAds.clear();
					showExpBids(response.toString());
					mData = DataService.getinvestmainData(response.toString());		
					// The investment section is hidden when the parsed list is empty.
					view.findViewById(R.id.ll_home_good).setVisibility(mData.isEmpty()?View.GONE:View.VISIBLE);
					mAdapter = new HomeInvestAdapter(fa, mData, 1);
					mListView.setAdapter(mAdapter);
					newsAds = (ArrayList<NewsAds>) JSON.parseArray(response.getJSONArray("homeAds").toString(), NewsAds.class);
					loopView = (AutoLoopViewPager) view.findViewById(R.id.autoLoop);
					// A fresh adapter on every success restarts the banner, advancing every 3000
					// ms.
					adpGallery = new LocalAdp(fa, newsAds, width);
					loopView.setAdapter(adpGallery);
					loopView.setBoundaryCaching(true);
					loopView.setAutoScrollDurationFactor(10);
					loopView.setInterval(3000);
					loopView.startAutoScroll();
					CirclePageIndicator indicator = (CirclePageIndicator) fa.findViewById(R.id.indy);
					indicator.setCentered(true);
					// The indicator is bound after the adapter is set, so it sees the new page
					// count.
					indicator.setViewPager(loopView);
					loadbox.success();
					mainLayout.setVisibility(View.VISIBLE);
					resetPullDownView(true);
					if(isManually) {
						isManually = false;
					}
				} else {
					errorListener.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorListener.onErrorResponse(new VolleyError(e));
			}
		}
	};
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// The spinner ends without updating the time label. On a first load the content stays
			// invisible, and tapping the load box retries.
			loadbox.failed();
			isManually = false;
			resetPullDownView(false);
		}
	};
	
	private void requestData() {
		// When offline, the same failure steps as errorListener run and no request is queued.
		if(!DataHandler.isNetworkConnected(fa)) {
			isManually = false;
			resetPullDownView(false);
			loadbox.failed();
			return;
		}
		// With a null body Volley sends a GET to the URL built from paraMap.
		JsonObjectRequest myReq = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successListener, errorListener); //发送请求给服务器
		requestQueue.add(myReq);
	}

	@Override
	public void onClick(View v) {
		// Only the load box is registered with this listener, so a tap on it retries the request.
		requestData();
	}

}
