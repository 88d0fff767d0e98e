/*
 * Lets the current user enter a new trading password and submits it as request "255" with the
 * value under "dealPwd". When the request handler calls back, the fragment swaps the sliding_view
 * container to Findtpd4Fragment. A checkbox switches the field between masked and visible text.
 * The click listener reads the password field, which is only assigned after the listener is
 * registered; this works because clicks can only arrive after onCreateView has returned.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.valrezo.xhw.R;

import java.util.Map;

public class Findtpd3Fragment extends BaseFragment2
{
	/**
	 * The bundle is ignored, so every instance starts with no arguments.
	 */
	public static Findtpd3Fragment getNewInstance(Bundle bundle)
	{
		return new Findtpd3Fragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_find_tpd3, container, false);
		
		TextView name = (TextView) v.findViewById(R.id.user_name);
		// parent provides both the application, which is used here to read the current user's
		// name, and the fragment manager used for the next step.
		BaseApplication ba = (BaseApplication) parent.getApplication();
		name.setText(String.valueOf(ba.getCurrentUser().getUsername()));
		
		v.findViewById(R.id.find_tpd_next).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String pwd = password.getText().toString().trim();
				// Trimming first means input made only of whitespace is also rejected with the
				// toast.
				if (pwd.length() == 0)
				{
					ToastManager.show(parent, "请输入新的交易密码");
					return;
				}
				Map<String, String> mp = DataHandler.getNewParameters("255");
				mp.put("dealPwd", pwd);
				// Only a stored password reaches the handler; a refusal shows the server's msg.
				DataHandler.sendTrueRequest(Volley.newRequestQueue(parent), mp, parent, new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						// Adding the replacement to the back stack lets Back return to this entry
						// screen.
						parent.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.sliding_view,
										Findtpd4Fragment.getNewInstance(null)).addToBackStack(null).commit();
					}
				}, true);
			}
		});
		
		password = (EditText) v.findViewById(R.id.pass_word);
		CheckBox cb = (CheckBox) v.findViewById(R.id.pw_input_lock);
		
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				// Only the variation flag changes; both states keep TYPE_CLASS_TEXT, so the text
				// already typed stays in the field.
				if (isChecked)
				{
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				else
				{
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
			
		});
		
		return v;
	}
	
	private EditText password;
	
}
