/*
 * Builds a themed alert dialog from a shared layout holding an optional title, a message and up to
 * two buttons. Builder setters only store text and listeners, resolving resource ids through the
 * builder's context at call time; create() inflates the layout, fills it from those fields and
 * wires each button, and show() calls create() and then shows the result. Each create() call makes
 * a new dialog, so one builder can produce several.
 */
package com.quanotix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrezo.xhw.R;

public class CusAlert extends Dialog{
	
	public CusAlert(Context context) {
		super(context);
	}
	
	protected CusAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public CusAlert(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		DialogInterface.OnClickListener positive;
		DialogInterface.OnClickListener negative;
		private int theme;
		
		public Builder(Context context) {
			// Falls back to the shared floating dialog style when no theme is given.
			this(context, R.style.dialog_float_base);
		}
		
		public Builder(Context context, int theme) {
			this.context = context;
			this.theme = theme;
		}
		
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		public Builder setMessage(int message) {
			// getText returns a CharSequence, so this cast only succeeds when the resource holds
			// plain text; the same holds for the other resource-id setters.
			this.message = (String) context.getText(message);
			return this;
		}
		
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positive = listener;
			return this;
		}
		
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positive = listener;
			return this;
		}
		
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negative = listener;
			return this;
		}
		
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negative = listener;
			return this;
		}
		
		public CusAlert create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.layout_common_dialog, null);
			// The builder's theme takes effect here, when the dialog is constructed.
			final CusAlert dialog = new CusAlert(context, theme);
			dialog.setContentView(view);
			TextView con = (TextView) view.findViewById(R.id.warn_content_tv);
			Button sure = (Button) view.findViewById(R.id.warn_sure_bt);
			Button cancel = (Button) view.findViewById(R.id.warn_cancle_bt);
			// Appending an empty string turns a null message into the text "null" instead of
			// passing null to setText.
			con.setText(message+"");
			// A null or empty title leaves whatever the layout's title view already shows.
			if(!TextUtils.isEmpty(title)){
				TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
				titleView.setText(title);
			}
			// Only a null label hides the button; an empty string still shows it, blank.
			if(positiveText != null){
				sure.setText(positiveText);
				sure.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The click only forwards to the listener; the dialog stays open unless
						// the listener dismisses it (a null listener just dismisses). Both buttons
						// pass which = 0, so one shared listener cannot tell them apart by that argument.
						if (positive == null) dialog.dismiss(); else positive.onClick(dialog, 0);
					}
				});
			}else{
				sure.setVisibility(View.GONE);
			}
			if(negativeText != null){
				cancel.setText(negativeText);
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (negative == null) dialog.dismiss(); else negative.onClick(dialog, 0);
					}
				});
			}else{
				cancel.setVisibility(View.GONE);
			}
			return dialog;
		}
		
		/**
		 * Runs create() and then show(), so the returned dialog is already visible.
		 */
		public CusAlert show() {
			CusAlert dialog = create();
			dialog.show();
			return dialog;
		}
	}

}
