/*
 * Adds a phone contact or edits an existing one, depending on the "number" extra. onCreate wires
 * the view to an AddContactController, then getContact looks the number up. A match switches the
 * screen into edit mode by setting isUpdata and filling in the name and photo. Photo picking
 * starts in selectPhoto, and the picker's result comes back through onActivityResult, which
 * forwards it only once a picker exists.
 */
package com.eltaria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvoro.seotechcall.R;
import com.eltaria.Controller.AddContactController;
import com.eltaria.tool.PhoneTool;
import com.eltaria.tool.Texttool;
import com.eltaria.view.AddCaontactView;
import com.seotech.dialog.PhotoPickUtil;

/*
 * 联系人添加
 */
public class AddContact_Activity extends BaseActivity{
	private AddContactController controller;
	private AddCaontactView mview;
	public  PhoneTool.Contact contact ;
	private PhotoPickUtil photoPickUtil;
	/**
	 * Read by setTitle, which BaseActivity.onStart calls after onCreate, so the edit title appears
	 * only if getContact found a contact first.
	 */
	public boolean isUpdata = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcontact);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_public);
		
		mview = (AddCaontactView)findViewById(R.id.add_view);
		controller = new AddContactController(this, mview);
		mview.initView();
		mview.setOnclickListener(controller);
		mview.setClickable(false);
		getContact();
	}
	
	//判断是否显示更新联系人
	private void getContact(){
		String number = getIntent().getStringExtra("number");
		// A null or empty number leaves the form blank and the screen in add mode.
		if(number !=null && !number.equals("")){
			Texttool.setText(this, R.id.number, number);
			PhoneTool phoneTool = new PhoneTool();
			contact = phoneTool.getContactsByNumber(this, number);
			// A contact returned without a phone counts as no match, so the screen stays in add
			// mode.
			if(contact != null && contact.getPhone()!=null){//如果获取到了一个联系人，更新姓名和头像
				isUpdata = true;
				// Drops any photo the view already holds before the contact's own photo, if it has
				// one, is shown.
				mview.photo = null;
				Texttool.setText(this, R.id.name, contact.getName());
				if(contact.getPhoto()!=null){
					mview.setPhoto(contact.getPhoto());
				}
			}
		}
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(!isUpdata?"添加联系人":"编辑联系人");
	}

	@Override
	public void Showtitlebt(boolean showleft, boolean showright) {
		super.Showtitlebt(true,false);
	}

	@Override
	public void setTitleListener(View.OnClickListener leftlistener,
			View.OnClickListener rightlistener) {
		super.setTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);
	}
	
	/*
	 * 处理选择照片回调事件
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// photoPickUtil is created only in selectPhoto, so results that arrive before any pick go
		// only to the superclass.
		if(photoPickUtil !=null){
			photoPickUtil.pickResult(requestCode, resultCode, data);
		}
	}
	
	public void selectPhoto() {
		// Each call builds a new picker, and later results go to the newest one; a null bitmap
		// leaves the current photo unchanged.
		photoPickUtil = new PhotoPickUtil(this, new PhotoPickUtil.OnPhotoPickedlistener() {
			@Override
			public void photoPicked(String path, Bitmap bmp) {
				if(bmp!= null){
					mview.setPhoto(bmp);//加载头像
					mview.setPhotoBit(bmp);//保存头像
				}
			}
		});
		int w = 480;
		photoPickUtil.doPickPhotoAction(true, w, w, null);
	}

}
