/*
 * Dial pad view that builds the typed number key by key in tempnum, reports each change to an
 * Inputnumber listener, and reveals a call bar on key presses. initView must run after inflation:
 * it caches the call bar and adds a newly inflated keypad whose twelve keys each append one
 * character. Key presses, Delete and DeleteAllNumber notify the listener, while clearNumber resets
 * without notifying it. Becoming visible plays a short fade-in.
 */
package com.eltaria.view;

import android.content.Context;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.ixvoro.seotechcall.R;

import java.util.ArrayList;

public class CallDialingView extends LinearLayout{

	public CallDialingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	/**
	 * Typed number; it starts as "" and every shown reset writes "", so callers can compare it
	 * with "".
	 */
	private String tempnum="";
	private ArrayList<Integer> mList = new ArrayList<Integer>();
	private int song_i = 0;
	private Context context;
	private SoundPool sndPool;
	private View callbar;
	
	public void initView(){
		callbar=findViewById(R.id.callbar);
		((ViewGroup)findViewById(R.id.calldialing_ll)).addView(getDialingview());
	}
	private class dialingClick implements OnClickListener{
		private String number;
		private int i = 0;
		public dialingClick(String number,int i) {
			super();
			this.number = number;
			this.i=i;
		}

		@Override
		public void onClick(View arg0) {
			// Appends the key's character, e.g. "12" plus "3" gives "123", then notifies the
			// listener before showing the call bar.
			if (tempnum!=null) {
				tempnum=tempnum+number;
			}else {
				tempnum=number;
			}
			if (inputnumber!=null) {
				inputnumber.callback(tempnum);
			}
			showCallbar(true);
		}
		
	}
	
	
	public View getDialingview(){
		// Inflated with no parent, so the keypad gets its layout parameters only when initView
		// adds it to calldialing_ll.
		View view=LayoutInflater.from( context).inflate(R.layout.call_dialing_view, null);
		view.findViewById(R.id.dialing1).setOnClickListener(new dialingClick("1", 1));
		view.findViewById(R.id.dialing2).setOnClickListener(new dialingClick("2", 2));
		view.findViewById(R.id.dialing3).setOnClickListener(new dialingClick("3", 3));
		view.findViewById(R.id.dialing4).setOnClickListener(new dialingClick("4", 4));
		view.findViewById(R.id.dialing5).setOnClickListener(new dialingClick("5", 5));
		view.findViewById(R.id.dialing6).setOnClickListener(new dialingClick("6", 6));
		view.findViewById(R.id.dialing7).setOnClickListener(new dialingClick("7", 7));
		view.findViewById(R.id.dialing8).setOnClickListener(new dialingClick("8", 8));
		view.findViewById(R.id.dialing9).setOnClickListener(new dialingClick("9", 9));
		view.findViewById(R.id.dialing10).setOnClickListener(new dialingClick("*", 10));
		view.findViewById(R.id.dialing0).setOnClickListener(new dialingClick("0", 0));
		view.findViewById(R.id.dialing11).setOnClickListener(new dialingClick("#", 11));
		return view;
	}
	
	/**
	 * 号码变化时回调
	 * */
	public interface Inputnumber{
		void callback(String textnumber);
	}
	public interface Inputinfo{
		void show(boolean show);
	}
	
	/**删除最后数字 当前数字|*/
	public void Delete(){
		// Drops the last character, e.g. "123" becomes "12". On an empty number nothing is
		// removed, but the listener is still called with the empty string.
		if (tempnum!=null&&tempnum.length()>0) {
			tempnum=tempnum.substring(0, tempnum.length()-1);
		}
		if (inputnumber!=null) {
			inputnumber.callback(tempnum);
		}
	}
	/**
	 * 获取当前号码
	 * */
	public String getNumber(){
		if (tempnum!=null) {
			return tempnum;
		}
		return null;
	}
	/***
	 * 删除所有
	 */
	public void DeleteAllNumber(){
		tempnum="";
		if (inputnumber!=null) {
			inputnumber.callback(tempnum);
		}
	}
	/**
	 * Unlike DeleteAllNumber, this does not call the listener, so anything updated through the
	 * callback keeps showing the old number.
	 */
	public void clearNumber(){
		tempnum="";
	}
	 
	/**
	 * 设置点击监听
	 * @param onClickListener
	 */
	public void setonClick(OnClickListener onClickListener) {
		findViewById(R.id.dialing_eject).setOnClickListener(onClickListener);
		findViewById(R.id.im_call).setOnClickListener(onClickListener);
		findViewById(R.id.dialing_delete).setOnClickListener(onClickListener);
	}
	
	public void setonlongClick(OnLongClickListener onClickListener) {
		findViewById(R.id.dialing_delete).setOnLongClickListener(onClickListener);
	}
	private Inputnumber inputnumber;
	/**设置监听
	 * 添加被叫号码
	 * 设置被叫号码*/
	public void setInputnumber(Inputnumber inputnumber) {
		this.inputnumber = inputnumber;
	}
	/**
	 * 显示callbar
	 * true 显示 false 不显示
	 * 
	 * */
	public void showCallbar(boolean show){
		if (show) {
			// Only switches from GONE, so a call bar that is INVISIBLE stays hidden.
			if (callbar.getVisibility()==View.GONE) {
				callbar.setVisibility(View.VISIBLE);
			}
		}else {
			callbar.setVisibility(View.GONE);
		}
	}
	public boolean callbarIsShow(){
		return callbar.getVisibility()==View.VISIBLE;
	}
	@Override
	public void setVisibility(int visibility) {
		// Returning early when the visibility is unchanged keeps the fade-in from replaying while
		// the pad is already shown.
		if (visibility==getVisibility()) {
			return;
		}
		super.setVisibility(visibility);
		if (visibility==View.VISIBLE) {
			super.setVisibility(visibility);
			//显示动画
		    Animation alphaAnimation = new AlphaAnimation(0.1F,1.0F);
		    alphaAnimation.setDuration(100);
		    
		    //透明度从0.1到完全不透明
            startAnimation(alphaAnimation);
		    
		}
	}
	
}
