/*
 * Binds home-screen investment listings, each a string-keyed map, to the item_invest layout, and
 * picks each row's action button from its stick flag, its funding progress and the time left until
 * its stick time. A presale row shows a running CountingText countdown and opens
 * InvestDetailsActivity, a fully funded row opens the same screen for details, and any other row
 * starts TenderBidActivity for a result. The constructor's flag only decides whether the
 * calculator icon shows. dataHandler runs a Timer-driven countdown over the map in the shared
 * child field and updates views through a Handler.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.activity.TenderBidActivity;
import com.quanotix.entity.StickTime;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.CountingText;
import com.quanotix.view.NumberProgressBar;
import com.valrezo.xhw.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页 投资 适配
 */
public class HomeInvestAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	List<Map<String, Object>> data;

	Context c;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * holder and child are shared fields overwritten on every getView call, so they describe only
	 * the row bound last.
	 */
	private ViewHolder holder;

	private Map<String, Object> child;

	private Handler handler;

	private Timer mTimer; // 计时器

	/**
	 * Seconds left in the dataHandler countdown, lowered by one on each tick.
	 */
	private long daterange; // 时间间隔

	private Date stickTime; // 结束时间

	private DecimalFormat df;

	/**
	 * 1 hides the calculator icon; any other value shows it.
	 */
	int flag;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public HomeInvestAdapter(Context context, List<Map<String, Object>> data,
			int flag) {
		inflater = LayoutInflater.from(context);

		c = context;

		this.data = data;
		this.flag = flag;
		// One decimal place with at least one integer digit, so a rate of 9 prints as 9.0.
		df = new DecimalFormat("##0.0");
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The map's id value is parsed as a long, so a non-numeric id throws
		// NumberFormatException.
		return Long.parseLong(data.get(position).get("id").toString());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_invest, null);

			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

			holder.iv_calc = (ImageView) convertView.findViewById(R.id.img_clac);

			holder.img = (CircleImageView) convertView.findViewById(R.id.img_head);

			holder.title = (TextView) convertView.findViewById(R.id.tv_invest_title);

			holder.money = (TextView) convertView.findViewById(R.id.tv_invest_money);

			holder.date = (TextView) convertView.findViewById(R.id.tv_invest_date);

			holder.img_right = (TextView) convertView.findViewById(R.id.img_right);

			holder.invest_progress = (NumberProgressBar) convertView.findViewById(R.id.invest_progress);

			holder.rate = (TextView) convertView.findViewById(R.id.tv_invest_rate);

			holder.iv_hot = (TextView) convertView.findViewById(R.id.iv_hot);

			holder.repayType = (TextView) convertView.findViewById(R.id.borrowType);

			holder.tv_low_time = (CountingText) convertView.findViewById(R.id.tv_low_time);

			holder.toBid = (Button) convertView.findViewById(R.id.toBid);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		if (flag == 1) {

			holder.iv_calc.setVisibility(View.GONE);
		} else {

			holder.iv_calc.setVisibility(View.VISIBLE);
		}

		child = data.get(position);

		int resId = (Integer) child.get("resid");

		String creditRating = child.get("creditRating") + "";

		if (creditRating.equals("a")) {

		} else if (creditRating.equals("aa")) {

		} else if (creditRating.equals("aaa")) {

		} else if (creditRating.equals("b")) {

		} else if (creditRating.equals("bb")) {

		} else if (creditRating.equals("bbb")) {

		} else if (creditRating.equals("c")) {

		} else if (creditRating.equals("bb")) {

		} else {

		}

		holder.title.setText(child.get("title").toString());

		holder.money.setText("￥" + child.get("show_amount").toString());

		holder.date.setText(child.get("date").toString());

		String str = child.get("rate").toString();

		// Percent signs and surrounding spaces are stripped before parsing, so "10.5 %" becomes
		// 10.5 and shows as 10.5%.
		holder.rate.setText(df.format(Double
				.parseDouble(str.replaceAll("%", "").trim()))
				+ "%");

		holder.iv_hot.setText("优");

		String loan_schedule = child.get("loan_schedule").toString();

		final boolean is_stick = (Boolean) child.get("is_stick");

		// The cast truncates rather than rounds, so a schedule of 99.8 becomes 99 and the row
		// still counts as open for bids.
		float floan_schedule = Float.valueOf(loan_schedule);

		int iloan_schedule = (int) floan_schedule;

		holder.invest_progress.setProgress(iloan_schedule);

		holder.img_right.setText(iloan_schedule + "%");

		long time = ((StickTime) child.get("time")).getTime();

		// Milliseconds from now until the stick time; zero or less means that time has passed.
		final long timeMillis = time - System.currentTimeMillis();

		// Presale needs all three: stuck, not fully funded, and a stick time still ahead; a stuck
		// listing whose time has passed falls to the branches below.
		if (is_stick && iloan_schedule != 100 && timeMillis > 0) {

			holder.toBid.setText("预售中");
			holder.toBid.setBackgroundResource(R.drawable.selector_red_button);
			holder.tv_low_time.setVisibility(View.VISIBLE);

			holder.tv_low_time.setCountTimer(timeMillis);
			// 记录标id
			final String borrowId = child.get("id").toString();
			holder.toBid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(c, InvestDetailsActivity.class);
					it.putExtra("is_stick", is_stick);
					// timeMillis was fixed when the row was bound, so the details screen gets the
					// time left at bind time, not at the tap.
					it.putExtra("timeMillis", timeMillis);
					it.putExtra("borrowId", borrowId);
					c.startActivity(it);
				}
			});
		} else {
			// Every branch sets the button text, background and listener, so a recycled row keeps
			// nothing from its previous listing.
			holder.tv_low_time.setVisibility(View.GONE);
			if (iloan_schedule == 100) {
				final String borrowId = child.get("id").toString();
				holder.toBid.setText("查看详情");
				holder.toBid.setBackgroundResource(R.drawable.pressed_white_button);
				holder.toBid.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(c, InvestDetailsActivity.class);
						it.putExtra("borrowId", borrowId);
						c.startActivity(it);
					}
				});
			} else {
				holder.toBid.setText("立即投标");
				holder.toBid.setBackgroundResource(R.drawable.selector_red_button);
				holder.toBid.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The result returns to the fragment tagged "0" with request code 170, or to
						// the activity while that fragment was never added (the Invest tab opened
						// first). c must be a FragmentActivity. Here borrowId is a long, whereas the
						// other branches pass it as a String.
						Intent it = new Intent(c, TenderBidActivity.class);
						it.putExtra(TenderBidActivity.TYPE, TenderBidActivity.INVEST);
						it.putExtra("borrowId", getItemId(position));
						Fragment home = ((FragmentActivity) c).getSupportFragmentManager().findFragmentByTag("0");
						if (home != null) {
							home.startActivityForResult(it, 170);
						} else {
							((FragmentActivity) c).startActivityForResult(it, 170);
						}
					}
				});
			}
		}
		holder.repayType.setText(child.get("repayment_type_name").toString());

		// The head image URL is used as stored, while the type image's file name passes through
		// Utils.getImageUrl first.
		ImageManager.getInstance().displayImage(data.get(position).get("view_head").toString(), holder.img, ImageManager.getNewsHeadOptions());

		ImageManager.getInstance().displayImage(Utils.getImageUrl(child.get("small_image_filename").toString()), holder.iv_type, ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder {
		public ImageView iv_calc;
		/**
		 * 头像
		 */
		public CircleImageView img;
		public Button toBid;
		public Button to_preBid;

		public TextView title;
		public TextView money;
		public TextView date;
		public TextView img_right;
		public TextView iv_hot;
		public TextView rate;
		public TextView repayType;
		public NumberProgressBar invest_progress;
		public ImageView iv_type;
		public CountingText tv_low_time;
	}

	private void dataHandler(final TextView tv_low_time, final Button toBid,
			final Button to_preBid) {

		// Once mTimer exists, later calls do nothing, so at most one countdown runs per adapter.
		if (mTimer == null) {

			Calendar cal = Calendar.getInstance();

			try {

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The time value is parsed as text; on failure the exception is ignored and
				// stickTime keeps any earlier value, and if there is none the early exit is
				// skipped and the timer starts with daterange unchanged.
				stickTime = sdf.parse(child.get("time").toString());
			} catch (Exception e) {

			}

			Date curDate = new Date();

			if (stickTime != null) {

				cal.setTime(curDate);

				Date d1 = cal.getTime();

				cal.setTime(stickTime);

				Date d2 = cal.getTime();

				// Milliseconds times 0.001, cast to long, gives whole seconds; for example
				// 90,061,000 ms gives 90061.
				daterange = (long) ((d2.getTime() - d1.getTime()) * 0.001);

				if (daterange <= 0) {

					tv_low_time.setVisibility(View.GONE);
					toBid.setVisibility(View.VISIBLE);
					to_preBid.setVisibility(View.GONE);
					// Returning here leaves mTimer null, so a later call parses the time again.
					return;
				}
			}

			// The Handler binds to the calling thread's Looper, so the view updates run there
			// while the Timer ticks on its own thread.
			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);

					if (daterange <= 0) {

						tv_low_time.setVisibility(View.GONE);

						toBid.setVisibility(View.VISIBLE);

						// Cancelling stops the ticks, but mTimer stays non-null, so no new
						// countdown starts on this adapter.
						mTimer.cancel();

					} else {

						// For 90061 seconds: 1 day, 25 hours modulo 24 gives 1, 1501 minutes
						// modulo 60 gives 1, and 1 second, shown as 1天1时1分1秒.
						long day = daterange / (24 * 60 * 60);

						long minute = (daterange / 60) % 60;

						long hour = (daterange / (60 * 60)) % 24;

						long seconds = daterange % 60;

						String v = day + "天" + hour + "时" + minute + "分" + seconds
								+ "秒";

						tv_low_time.setText(v);

						daterange = daterange - 1;
					}
				}
			};

			mTimer = new Timer();

			TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {

					Message msg = handler.obtainMessage();

					handler.sendMessage(msg);
				}
			};

			// The first tick comes with no delay, then one every 1000 ms.
			mTimer.schedule(timerTask, 0, 1000);
		}
	}
}
