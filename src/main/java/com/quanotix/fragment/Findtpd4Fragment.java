/*
 * Shows the closing screen of the password flow; its OK button finishes the hosting activity with
 * a fade-in/fade-out transition. The activity reference used by the button is stored in onAttach,
 * so it exists before any view can be clicked.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.valrezo.xhw.R;

public class Findtpd4Fragment extends Fragment
{
	private FragmentActivity act;
	public static Findtpd4Fragment getNewInstance(Bundle bundle)
	{
		return new Findtpd4Fragment();
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a FragmentActivity.
		this.act = (FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_find_tpd4, container, false);
		v.findViewById(R.id.find_tpw_ok).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				act.finish();
				// Calling this right after finish() sets the animation used for the exit
				// transition.
				act.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		
		return v;
	}
	
	
}
