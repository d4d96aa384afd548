/*
 * Form view for adding a contact, with a photo image, name and number fields, and a save button
 * whose enabled state follows whether both fields have text. initView must be called after the
 * layout is inflated, because setPhoto, getName, getNumber and hidePhoto use the fields it looks
 * up. One caller-supplied click listener is shared by the photo and save controls, and setPhotoBit
 * only stores a picked bitmap for the caller to read back from photo.
 */
package com.eltaria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvoro.seotechcall.R;
import com.ixvoro.view.CornerImageView;

public class AddCaontactView extends LinearLayout {
	public AddCaontactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private CornerImageView cornerImageView;
	public Bitmap photo=null;
	private EditText name,number;
	public void initView(){
		cornerImageView=(CornerImageView) findViewById(R.id.add_img);
		name=(EditText) findViewById(R.id.name);
		number=(EditText) findViewById(R.id.number);
		name.addTextChangedListener(new Wather(R.id.name));
		number.addTextChangedListener(new Wather(R.id.number));
	}
	/**设置监听*/
	public void setOnclickListener(OnClickListener onClickListener){
		findViewById(R.id.add_img).setOnClickListener(onClickListener);
		findViewById(R.id.save).setOnClickListener(onClickListener);
	}
	
	public void setPhoto(Bitmap bitmap){
		cornerImageView.setImageBitmap(bitmap);
	}
	public void setPhotoBit(Bitmap bitmap){
		photo=bitmap;
	}
	/**
	 * Overridden so that it enables or disables only the save button, not this layout's own
	 * clickability.
	 */
	@Override
	public void setClickable(boolean clickable) {
		findViewById(R.id.save).setEnabled(clickable);
	}
	public String getName(){
		return name.getText().toString().trim();
	}
	public String getNumber(){
		return number.getText().toString().trim();
	}
	public void hidePhoto(){
		cornerImageView.setVisibility(View.GONE);
	}
	
	public class Wather implements TextWatcher{
		int id;
		public Wather(int id) {
			super();
			this.id = id;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Both watchers run the same check whatever their id, so a change in either field
			// re-checks both. The text is not trimmed here, so a field holding only spaces counts
			// as filled even though getName and getNumber return it trimmed.
			if (number.getText().toString().equals("")||name.getText().toString().equals("")) {
				setClickable(false);
			}else {
				setClickable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
	}
	
}
