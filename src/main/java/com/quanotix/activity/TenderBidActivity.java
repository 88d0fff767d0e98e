/*
 * Lets the user enter an amount to invest in a loan or to bid on a creditor transfer, and then
 * submits it. The mode comes from the intent extra TYPE, which onPreActionBar reads. initData then
 * requests the limits and balance, and its response handler wires up the seek bar, the step
 * buttons, the text field and the submit button. The seek bar's progress is the amount minus
 * minAmount, and the bar and the text field drive each other. Text outside the limits is corrected
 * later through a delayed handler message. Submitting checks the range and the balance, asks for
 * confirmation and sends the bid, and handBid closes the screen when the reply arrives.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.InvestBid;
import com.quanotix.entity.RedPkg;
import com.quanotix.fragment.TransferFragment;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.TrusteeshipMgr;
import com.quanotix.utils.Calculator;
import com.quanotix.utils.T;
import com.quanotix.view.CusAlert;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户投标的Activity
 * 
 */
public class TenderBidActivity extends BaseActivity2 implements
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
	/**
	 * Intent extra key whose int value selects INVEST or TRANSFER mode; onPreActionBar falls back
	 * to INVEST when it is absent.
	 */
	public static final String TYPE="X_X";
	public static final int INVEST=1;
	public static final int TRANSFER=2;
    private TextView floor, ceiling;
    private TextView balance;
    private TextView bidDescription;
    private EditText amount;
    private SeekBar seek;
    private Button des;
    private Button add;
    private Button bid;
    private TextView rate;
    /**
     * Lower bid limit in whole yuan, taken from the server response; the seek bar spans maxAmount
     * - minAmount steps of one yuan each.
     */
    private int minAmount;
    private int maxAmount;
    private int copyBase=1;
    /**
     * Reset to 0 before each response is parsed, so a TRANSFER response without a readable
     * availableBalance leaves it at 0, and any bid then gets the low-balance alert.
     */
    private double availableBalance;
    private Dialog dialog;
    /**
     * Parsed INVEST response; onTextChanged reads its repayment terms for the interest preview, so
     * it is only read in INVEST mode.
     */
    private InvestBid data;
    private CheckBox mCb;
    private ArrayList<RedPkg>mDatas;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bid);
        floor = (TextView) findViewById(R.id.minAmount);
        ceiling = (TextView) findViewById(R.id.maxAmount);
        balance = (TextView) findViewById(R.id.balanceAmount);
        bidDescription = (TextView) findViewById(R.id.bidDescription);
    	mCb = (CheckBox) findViewById(R.id.trans_cb);
        mCb.setOnCheckedChangeListener(this);
        amount = (EditText) findViewById(R.id.inputAmount);
        seek = (SeekBar) findViewById(R.id.seek);
        des = (Button) findViewById(R.id.decrease);
        add = (Button) findViewById(R.id.increase);
        bid = (Button) findViewById(R.id.toBid);
        rate = (TextView) findViewById(R.id.rate);
        initData();
    }
    
    /**
     * Loads the limits and balance for the current mode, and only then attaches the input
     * listeners, so no amount handling runs before minAmount and maxAmount are known. It runs from
     * both onCreate and onResume, so it repeats whenever the screen returns to the front, e.g.
     * after the recharge screen.
     */
    private void initData() {
		if(type==TRANSFER){
	        findViewById(R.id.rl_container).setVisibility(View.GONE);
	        findViewById(R.id.rateWrap).setVisibility(View.GONE);
	        bidDescription.setText("竞拍金额");
	        bid.setText("立即竞拍");
		}else {
	        bidDescription.setText("投入金额");
	        bid.setText("确认投标");
		}
        Map<String, String> map = null;
        if (type == INVEST) {
            // Code "15" with borrowId for a loan, or "33" with creditorId for a transfer; the
            // response fields read below differ between the two.
            map = DataHandler.getNewParameters("15");
            map.put("borrowId", getIntent().getLongExtra("borrowId", 0) + "");
        } else if(type==TRANSFER) {
            map = DataHandler.getNewParameters("33");
            map.put("creditorId", getIntent().getStringExtra("creditorId") + "");
        }

        map.put("id", BaseApplication.getInstance().getCurrentUser().getId()+"");
        DataHandler.sendTrueRequest(requestQueue, map, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	JSONObject jsonObject = JSONManager.getJSONObject(msg.obj.toString());
            	try{
            		// When the ipsAcctNo flag is false, the user is sent to OpenPayActivity and
            		// this screen finishes; the parsing below still runs on the same response.
            		if (!jsonObject.getBoolean("ipsAcctNo")) {
            			Intent intent=new Intent(TenderBidActivity.this,OpenPayActivity.class);
                		intent.putExtra("id",BaseApplication.getInstance().getCurrentUser().getId()+"");
                		startActivity(intent);
                		finish();
            		}
            	}catch(JSONException e1){
            		e1.printStackTrace();
            	}
            	availableBalance=0;
                if (type == INVEST) {
                    data = JSON.parseObject(msg.obj.toString(), InvestBid.class);
                    
                    Log.d("TAG", data.toString()+"######");
                    minAmount = (int) data.getMinTenderedSum();
                    // A need amount below the minimum raises the maximum to it. For example, min
                    // 100 and need 50 give max 100, a seek range of 0, and 100 as the only
                    // acceptable amount.
                    maxAmount = data.getNeedAmount()<minAmount?minAmount:(int)data.getNeedAmount();
                    System.out.println("#####"+msg.obj.toString());
                    availableBalance = data.getAvailableBalance();
                } else if(type==TRANSFER){
                	// msg.obj is cast straight to JSONObject here, whereas the INVEST branch
                	// parses its string form. If a field is missing, the exception is ignored and
                	// minAmount and maxAmount keep their previous values.
                	JSONObject job=(JSONObject) msg.obj;
                	try {
						availableBalance=job.getDouble("availableBalance");
						minAmount=job.getInt("auctionBasePrice");
						maxAmount=job.getInt("principal");
					} catch (JSONException e) {
					}
                }
                floor.setText(minAmount + "元");
                ceiling.setText(maxAmount + "元");
                balance.setText(T.formatAmount(availableBalance));
                seek.setProgress(0);
                // Example: min 100 and max 5000 give a seek max of 4900, so progress 250 stands
                // for 350 yuan.
                seek.setMax(maxAmount - minAmount);
                seek.setOnSeekBarChangeListener(TenderBidActivity.this);
                des.setOnClickListener(TenderBidActivity.this);
                add.setOnClickListener(TenderBidActivity.this);
                amount.addTextChangedListener(TenderBidActivity.this);
                // Set after the watcher is attached, so onTextChanged runs, puts the seek bar at 0
                // and, in INVEST mode, shows the interest for the minimum.
                amount.setText(minAmount + "");
                bid.setEnabled(true);
                bid.setOnClickListener(TenderBidActivity.this);
                Editable e=amount.getText();
                Selection.setSelection(e, e.length());
            }
        }, false);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	initData();
    }

    @Override
    protected void onPreActionBar() {
    	// type is read here rather than in onCreate, and every branch in initData depends on it.
    	type=getIntent().getIntExtra(TYPE, INVEST);
    	if(type==INVEST){
    		setActivityTitle("投标");
    	}else{
    		setActivityTitle("竞拍");
    	}
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for the step buttons and for setProgress from onTextChanged as well as for
        // dragging; the rewritten text then re-enters onTextChanged with an in-range value.
        amount.setText((minAmount + progress) + "");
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
            case R.id.decrease:
                // The step buttons move the seek bar by one, which changes the amount by one yuan
                // through onProgressChanged; at either end they do nothing.
                if (seek.getProgress() != 0) {
                    seek.setProgress(seek.getProgress() - 1);
                }
                break;
            case R.id.increase:
                if (seek.getProgress() != seek.getMax()) {
                    seek.setProgress(seek.getProgress() + 1);
                }
                break;
            case R.id.toBid:
                if (TextUtils.isEmpty(amount.getText())) {
                    break;
                }
                // Kept in a field because the confirm dialog and the red packet checkbox read it
                // later.
                // A number too long for an int counts as 0, out of range like other wrong input.
                try {
                    am = Integer.parseInt(amount.getText().toString());
                } catch (NumberFormatException e) {
                    am = 0;
                }
                // Checks run in order: range first, then balance, then confirmation; only an
                // amount that passes both checks reaches the dialog.
                if (am < minAmount || am > maxAmount) {
                    ToastManager.showShort(this, "请输入合适的金额");
                    break;
                }
                if(availableBalance<am){
            		new CusAlert.Builder(this).setTitle("余额不足").setMessage("去充值页面充值！")
    				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						UIManager.switch2Recharge(TenderBidActivity.this);
    					}
    				}).setNegativeButton("取消", null).create().show();
    				break;
                }
                CusAlert.Builder cb=new CusAlert.Builder(this).setTitle(getActivityTitle());
                String s=type==INVEST?"确定投入金额":"确认竞标金额";
                cb.setTitle(getActivityTitle()).setMessage(s + T.formatAmount(am) + "元?");
                cb.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    	Map<String, String> map;
                        // "16" submits an investment with userId, and "34" a transfer bid with id;
                        // both carry am as it stood when the dialog was built.
                        if (type == INVEST) {
                            map = DataHandler.getNewParameters("16");
                            map.put("borrowId", getIntent().getLongExtra("borrowId", 0) + "");
                            map.put("userId", BaseApplication.getInstance().getCurrentUser().getId() + "");
                            map.put("amount", am + "");
                            // With trusteeship enabled, the investment goes through TrusteeshipMgr
                            // instead, and handBid does not receive it.
                            if (TrusteeshipMgr.isEnable()){
                            	TrusteeshipMgr.bidInvest(TenderBidActivity.this, requestQueue, map);
                            	return;
                            }
                        } else {
                            map = DataHandler.getNewParameters("34");
                            map.put("creditorId", getIntent().getStringExtra("creditorId") + "");
                            map.put("id", BaseApplication.getInstance().getCurrentUser().getId() + "");
                            map.put("amount", am + "");
                        }
                        DataHandler.sendTrueRequest(requestQueue, map, TenderBidActivity.this,
                        		handBid,true);
                        arg0.dismiss();
                    }
                }).setNegativeButton("取消", null);
                dialog = cb.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }
    /**
     * Last amount parsed in the toBid branch; the confirm dialog's listener reads it when the user
     * confirms.
     */
    private int am;
    
    /**
     * Set true when valid text arrives, so a correction message already queued does nothing; set
     * false each time a new correction is queued.
     */
    private boolean consumed=false; 
    private Handler hand=new Handler(){
    	public void handleMessage(Message msg){
    		if(!consumed){
    			int x=(Integer) msg.obj;
    			// Snaps to whichever bound was crossed: below the minimum (including empty or
    			// unparsable text, parsed as 0) to minAmount, otherwise to maxAmount. The new text
    			// is in range, so onTextChanged then moves the seek bar.
    			amount.setText(x<minAmount?minAmount+"":maxAmount+"");
    		}
    	}
    };
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int x;
		try{
			x=Integer.parseInt(s.toString());
		}catch(Exception e){
			x=0;
		}
		// Example with limits 100 and 5000: typing 350 sets progress 250 at once. Typing 50 is
		// replaced by 100 after 3000 ms, and typing 9000 by 5000 after 400 ms, unless valid text
		// arrives first.
		if(x>=minAmount && x<=maxAmount){
			consumed=true;
			// Only an amount in range moves the seek bar; an out-of-range one would snap the text
			// to the bar's end at once instead of after the delay below.
			seek.setProgress(x-minAmount);
		}else{
			// Correct an out-of-range amount after a delay, longer when it is below the minimum
			hand.removeMessages(1);
			// Removing queued what-1 messages first means only the latest out-of-range entry gets
			// corrected.
			Message msg=Message.obtain();
			msg.what=1;
			msg.obj=x;
			consumed=false;
			hand.sendMessageDelayed(msg, x<minAmount?3000:400);
		}
        if(type==INVEST){
        	// The interest preview uses x even when it is out of range, so it follows what is
        	// typed, with 0 for empty or unparsable text.
        	rate.setText(Calculator.getFormattedInterest(x,data.getRepayType(),data.getAnnualRate(),data.getPeriod(),data.getUnit()));
        }
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Keeps the cursor at the end after every change, including the ones made by the seek bar
		// and by the correction handler.
		Selection.setSelection(s, s.length());
	}
	private Handler handBid=new Handler(){
		public void handleMessage(Message msg){
			// Any reply is taken as success: RESULT_OK goes back to the caller, and the screen
			// finishes before the toast is shown.
			setResult(RESULT_OK);
			finish();
			if(type==INVEST) {
				ToastManager.showShort(TenderBidActivity.this, "投标成功");
			} else {
				// Sets the static TransferFragment.isRefresh flag for the transfer screen to read.
				TransferFragment.isRefresh=true;
				ToastManager.showShort(TenderBidActivity.this, "竞拍成功");
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Only checking the box opens UseRedPkgActivity, passing the current amount text and
		// borrowId; unchecking does nothing here.
		if(arg1){
			Intent intent=new Intent(this,UseRedPkgActivity.class);
			intent.putExtra("amount", amount.getText().toString());
			intent.putExtra("borrowId", getIntent().getLongExtra("borrowId", 0) + "");
			startActivity(intent);
		}
	}
    
}
