/*
 * Lets a logged-in user pick an amount of experience money to put into one bid, and submits it.
 * Each resume calls init, which requests the investment limit and balance for the bid.
 * successListener then sets the range, sizes the seek bar and attaches the listeners. After that
 * the seek bar, the plus and minus buttons and the text box stay in step. Seek bar progress writes
 * the amount into the box, and each edit moves the seek bar back. An out-of-range entry is reset
 * to a bound by a delayed Handler message, unless a later in-range edit sets consumed first.
 */
package com.quanotix.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.trusteeship.TrusteeshipMgr;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 体验标投标页面  */
public class ExpBidActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, TextWatcher{

	private SeekBar mSeekBar;
	private Button mBtn_Increase;
	private Button mBtn_Decrease;
	private Button mBtn_Bid;
	private EditText mEtInput;
	/**
	 * Balance in yuan from experienceAccountBalance; the bid button compares the typed amount
	 * against it before submitting.
	 */
	private int mExp_money;// 体验金余额, 动态获取
	/**
	 * Lower and upper bounds of the amount; minInt is set to 0 on every successful load, and the
	 * amount shown is always minInt + seek bar progress.
	 */
	private int minInt;
	private int maxInt;
	private TextView mTv_Rate;
	private TextView mTv_ExpMoney;
	protected static final String TAG = "ExpBidActivity";
	private TextView mTv_min;
	private TextView mTv_max;
	private String borrowId;// 标的id  
	/**
	 * Parsed from the text box when the bid button is pressed.
	 */
	private int investAmount;// 投资金额
	private RequestQueue mQueue;
	private User user;
	/**
	 * Trimmed box text, sent unchanged as the amount parameter.
	 */
	private String money;

	@Override
	protected void findViews() {
		super.findViews();
		// The layout must be set before the findViewById lookups below, or they return null.
		setContentView(R.layout.activity_expbid);
		Log.d(TAG, "ExpBidActivity"); 
		TitleManager.showExpTitle(this, "体验标投标", true, false);
		mEtInput = (EditText) this.findViewById(R.id.inputAmount);
		mBtn_Decrease = (Button) this.findViewById(R.id.decrease);
		mBtn_Increase = (Button) this.findViewById(R.id.increase);
		mBtn_Bid = (Button) findViewById(R.id.toBid_exp);
		mSeekBar = (SeekBar) findViewById(R.id.seek);
		mTv_Rate= (TextView) findViewById(R.id.exp_rate);
		mTv_min= (TextView) findViewById(R.id.minAmount);// 最小投资金额, 动态获取
		mTv_max= (TextView) findViewById(R.id.maxAmount);// 最多投资金额, 动态获取
		mTv_ExpMoney= (TextView) findViewById(R.id.balanceAmount);// 体验金额, 动态获取
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// init() runs on every resume, so limits and balance are fetched again whenever the page
		// returns to the front, through the one request queue of the page.
		init();
	}
	
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}
	
	@Override
	protected void init() {
		super.init();
		// Stays disabled until a success response reports a nonzero balance.
		mBtn_Bid.setEnabled(false);
		borrowId = getIntent().getStringExtra("borrowId");
		user = BaseApplication.getInstance().getCurrentUser();
		boolean logged = user.isLogged();

		if(!logged){
			UIManager.getLoginDialog(this,R.string.login_overdue);
		}else{
			// 联网获取数据, 设置最大,最小数据, 对seekbar的总长度做合适的设定
			if (mQueue == null) {
				// Created once and reused on later resumes; stopped in onDestroy.
				mQueue=Volley.newRequestQueue(this);
			}
			Map<String, String> map = DataHandler.getNewParameters("175");
			map.put("borrowId", borrowId);
			map.put("id", user.getId());
			Log.d(TAG, "borrowId:" + borrowId + "####id:" + user.getId());
			// No error listener is passed, so a failed request leaves the bid button disabled and
			// the range unset.
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successListener, null);
			mQueue.add(request);
		};
	}


	// 具体业务实现请求
	private Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject response) {
			int error;
			try {
				error = response.getInt("error");
				JSONObject jobj = JSONManager.getJSONObject(response.toString());
				switch (error) {
				case -1:// 请求成功
					// 初始化最小额度
					minInt = 0;
					// 最大额度取接口返回的投资上限
					maxInt = jobj.getInt("investTotalLimit");// 都是元为单位来展示
					mExp_money = jobj.getInt("experienceAccountBalance");
					// A zero balance keeps the button off even though the range was loaded.
					if (mExp_money == 0) {
						mBtn_Bid.setEnabled(false);
					}else{
						mBtn_Bid.setEnabled(true);
					}
					mTv_ExpMoney.setText(mExp_money + "元");
					mTv_min.setText(minInt + "元");
					mTv_max.setText(maxInt + "元");
					// Progress spans the width of the range, e.g. limit 5000 gives max 5000, and
					// progress 1200 shows 1200 in the box.
					mSeekBar.setMax(maxInt-minInt);
					// Controls only react once limits are known; before the first response, seek
					// and text changes are not listened to.
					initListener();
					// Setting the text fires onTextChanged, which moves the seek bar to progress
					// 0.
					mEtInput.setText(minInt + "");
					mEtInput.setSelection(mEtInput.getText().length());
					break;
				case -2: // 登录过期
					mBtn_Bid.setEnabled(false);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private Response.Listener<JSONObject> confirmListener = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject response) {
			System.out.println("######################" + response.toString());
			int error;
			try {
				error = response.getInt("error");
				JSONObject jobj = JSONManager.getJSONObject(response.toString());
				switch (error) {
				case -3:
					sureBack(jobj);
					break;
				case -2:
					sureBack(jobj);
					break;
				case -1:
					mTv_ExpMoney.setText(mExp_money - Integer.parseInt(mEtInput.getText().toString().trim()));
					sureBack(jobj);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	protected void initListener() {
		mSeekBar.setOnSeekBarChangeListener(this);
		mBtn_Decrease.setOnClickListener(this);
		mBtn_Increase.setOnClickListener(this);
		mEtInput.addTextChangedListener(this);
		mBtn_Bid.setOnClickListener(this);
	}


	/**
	 * Runs for changes made by code as well as by touch, since fromUser is ignored; the
	 * onTextChanged that follows sets the same progress back.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 当Seekbar的进度改变的时候 , 就把进度传入到输入框中
		mEtInput.setText(minInt+progress+"");

	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.decrease:// 点击一次减少1个seekbar的进度, 即减少金额
			// Progress is never taken below 0; each tap moves the amount by 1 yuan.
			if (mSeekBar.getProgress() != 0) {
				mSeekBar.setProgress(mSeekBar.getProgress() - 1);
			}
			break;
		case R.id.increase:// 点击一次增加1个seekbar的进度, 即增加金额
			// Progress is never taken above max, so the amount stays at or under maxInt.
			if (mSeekBar.getProgress() != mSeekBar.getMax()) {
				mSeekBar.setProgress(mSeekBar.getProgress() + 1);
			}
			break;
		case R.id.toBid_exp://体验标确认投标按钮
			
			money = mEtInput.getText().toString().trim();
			//非空判断
			if(!TextUtils.isEmpty(money)){
				investAmount = Integer.parseInt(mEtInput.getText().toString());
				//金额校验
				if (investAmount < minInt || investAmount > maxInt) {
					ToastManager.showShort(this, "请输入合适的金额");
				} else {
					//额度校验
					if (mExp_money < investAmount) {
						ToastManager.showShort(this, "体验金不足");
					}else{
						confirmBid(money);
					}
				}
			}

			default:
				break;
			}
	}
	
	/**
	 * 资金托管投标
	 * @param money
	 */
	private void confirmBid(String money) {
		// Submission is delegated to TrusteeshipMgr; when it is not enabled, nothing is sent.
		Map<String, String> confirmParams = DataHandler.getNewParameters("176");
		confirmParams.put("borrowId", borrowId);
		confirmParams.put("userId", user.getId());
		confirmParams.put("amount", money);
		if(TrusteeshipMgr.isEnable()){
			// An empty amount counts as 0 when working out the balance left.
			String s = TextUtils.isEmpty(money)?"0":money;
		
			// Passes the projected remaining balance, e.g. 1000 - 300 = 700, together with the
			// balance view and this page's queue.
			TrusteeshipMgr.expBidInvest(ExpBidActivity.this, mQueue, confirmParams, mTv_ExpMoney, mExp_money-Integer.parseInt(s));
		}
	}

	/**
	 * Set true by an in-range edit so that a correction message still pending does nothing.
	 */
	private boolean consumed=false;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!consumed){
				int x=(Integer) msg.obj;
				 // Values below minInt become minInt; anything else (above maxInt) becomes maxInt.
				 // The new text is in range and so sets consumed to true.
				 mEtInput.setText(x < minInt? minInt + "":maxInt + "");
			}
		}
	};
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		 // Text that is not a plain int (empty, "-", or too large, e.g. "99999999999") is treated
		 // as 0.
		 int inputInt=0;
		 try{
	            inputInt = Integer.parseInt(s.toString());
	        }catch (NumberFormatException e){
	            e.printStackTrace();
	        }
	          if(inputInt>=minInt && inputInt<=maxInt){//并且符合条件
	              consumed=true;
	              
	          }else{
	        	  // 超出范围时延迟把输入框修正为边界值
	        	  mHandler.removeMessages(1);
		
		              Message msg= Message.obtain();
		              msg.what=1;
		              msg.obj=inputInt;
		              consumed=false;
		              // Below minInt the box is reset after 2000 ms, above maxInt after 400 ms:
		              // with max 5000, typing 6000 shows 5000 after 400 ms.
		              mHandler.sendMessageDelayed(msg,inputInt<minInt? 2000: 400);
		          }
		          // The seek bar clamps progress to 0..max, so out-of-range input shows as an end
		          // position until the text is reset.
		          mSeekBar.setProgress(inputInt - minInt);
	      
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Keeps the cursor at the end after every edit, including text set by code.
		Selection.setSelection(s, s.length());
	}

	

	/**
	 * Shows the response's msg field in a dialog; pressing its button closes this page. A missing
	 * msg throws JSONException.
	 */
	protected void sureBack(final JSONObject jobj) throws JSONException {
		UIManager.getCommonDialog(this, jobj.getString("msg"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
