/*
 * Lets a doctor attach up to three certificate pictures, taken with the camera or picked from the
 * gallery, and submit them. Tapping one of the three image slots sets imagetype and opens a shared
 * chooser dialog. The chooser sets filename and starts the camera or the gallery. onActivityResult
 * resolves the source file, saves a downscaled copy, stores that copy's path in the slot named by
 * imagetype and previews it. imagetype and filename carry the pending pick across the round trip
 * and are kept in instance state. The finish button collects the filled slots into imgs, sends
 * them with editCertImg, and a successful reply moves to the success screen.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hms21cn.library.ui.PermissionDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.home.RichTextActivity;
import com.zenmelia.huimadoctor.activity.login.ImageViewActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.finals.AppConstant;
import com.zenmelia.huimadoctor.model.RichTextModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.ImageUtil;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 上传资格证信息
 */
public class VerifyQualificationActivity extends
		BaseProtocolActivity implements View.OnClickListener {

	private ImageView iv_upload_license, im_case;
	private TextView tv_finish, tv_phone_num, tv_upload_license_tip1,
			tv_upload_license_tip2, tv_skip;
	private ImageView iv_upload_other_license1, iv_upload_other_license2;
	private LinearLayout ll_call;
	AlertDialog.Builder builder;
	/**
	 * filetemp is the most recent saved copy; filetemp1, filetemp2 and filetemp3 hold the copies
	 * for the licence slot and the two extra-material slots. imagetype is "1", "2" or "3" and
	 * chooses which slot the next result fills.
	 */
	private String filename, filetemp, filetemp1 = null, filetemp2 = null,
			filetemp3 = null, imagetype;
	private static final String FILE_PATH = "/sdcard/gone.jpg";
	private Uri imageUri;
	private UserModel user;
	private ArrayList<String> imgs;
	/**
	 * Comes from the "data" extra; when it equals "GetCode", ignoring case, a successful submit
	 * also starts HomeActivity.
	 */
	private String fromWho = "";

	public VerifyQualificationActivity() {
		super(R.layout.act_upload_license);
	}

	@Override
	public void findIds() {
		// The extra may be missing, which leaves fromWho null; onTaskSuccess checks it with
		// TextUtils.isEmpty before comparing.
		fromWho = getIntent().getStringExtra("data");
		iv_upload_license = (ImageView) findViewById(R.id.iv_upload_license);
		iv_upload_license.setOnClickListener(this);
		iv_upload_other_license1 = (ImageView) findViewById(R.id.iv_upload_other_license1);
		iv_upload_other_license1.setOnClickListener(this);
		iv_upload_other_license2 = (ImageView) findViewById(R.id.iv_upload_other_license2);
		iv_upload_other_license2.setOnClickListener(this);
		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		tv_upload_license_tip1 = (TextView) findViewById(R.id.tv_upload_license_tip1);
		tv_upload_license_tip2 = (TextView) findViewById(R.id.tv_upload_license_tip2);
		im_case = (ImageView) findViewById(R.id.im_case);
		im_case.setOnClickListener(this);
		tv_phone_num.setText(getTel());
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_skip.setVisibility(View.GONE);
		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		imgs = new ArrayList<>();
		user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
		titleBar = new TitleBar(this, getResources().getString(
				R.string.ui_Verification));
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		tv_upload_license_tip1
				.setText(Html
						.fromHtml("请上传含有您姓名、执业地点和执业范围的<font color=\"#00AEEF\">医师执业证书</font>页面"));
		tv_upload_license_tip2
				.setText(Html
						.fromHtml("您也可以上传您的<font color=\"#00AEEF\">工牌</font>，或其他包含您姓名、医院和<font color=\"#00AEEF\">科室信息</font>的证明材料。提交更多材料将帮助您更快地通过审核"));

		// One dialog serves all three slots, so the slot is known only through imagetype, which
		// onClick sets before showing the dialog.
		builder = new AlertDialog.Builder(this);
		builder.setItems(new String[] { "拍照", "从手机相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A fresh timestamped name is made for every choice. The camera result
						// rebuilds its path from it, and a gallery result overwrites it with the
						// resolved source path.
						filename = System.currentTimeMillis() + ".jpg";
						switch (which) {
						case 0:
							try {
								// CAMERA_WITH_DATA sends the result to the camera branch, which
								// reads the photo back through filename.
								startActivityForResult(
										ImageUtil.takePhoto(
												VerifyQualificationActivity.this,
												AppConfig.DIR_IMG
														+ File.separator
														+ filename), AppConstant.CAMERA_WITH_DATA);

							} catch (ActivityNotFoundException e) {
								Toast.makeText(
										VerifyQualificationActivity.this,
										"摄像头尚未准备好", Toast.LENGTH_SHORT)
										.show();
							}
							break;
						case 1:
							// Without storage permission the dialog asks
							// for it and this pick is dropped. The callback does nothing, so the
							// user must choose again after granting.
							if (ActivityCompat
									.checkSelfPermission(
											VerifyQualificationActivity.this,
											Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								PermissionDialog
										.show(VerifyQualificationActivity.this,
												Manifest.permission.WRITE_EXTERNAL_STORAGE,
												"【储存】",
												new PermissionDialog.PermissionComplete() {
													@Override
													public void onRequestComplete(
															boolean granted) {
													}
												});
								return;
							}
							String action;
							// KitKat and later use the document picker, whose URIs are resolved
							// with ImageUtil.getPath; older versions use ACTION_PICK and
							// ImageUtil.getRealPathFromURI.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								action = Intent.ACTION_OPEN_DOCUMENT;
							} else {
								action = Intent.ACTION_PICK;
							}

							Intent intent = new Intent(action);
							intent.setType("image/*");
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								intent.putExtra("return-data", true);
								intent.addCategory(Intent.CATEGORY_OPENABLE);
							}
							startActivityForResult(intent, AppConstant.PHOTO_REQUEST_GALLERY);
							break;
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks leave every slot as it was.
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap;
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case AppConstant.PHOTO_REQUEST_GALLERY:

			String path = "";
			if (data != null) {
				imageUri = data.getData();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					path = ImageUtil.getPath(getApplicationContext(), imageUri);
				} else {
					path = ImageUtil.getRealPathFromURI(imageUri,
							getApplicationContext());
				}
			}
			// With no returned intent, path stays "" and the empty check below keeps every slot
			// unchanged.
			imageUri = Uri.parse("file://" + path);
			// A pick whose file path can't be resolved changes no slot.
			if (!TextUtils.isEmpty(path)) {
				filename = path;
				// The source is downscaled and saved as a new timestamped file under DIR_IMG, so
				// slots hold the app's own copy. A failed save changes no slot.
				bitmap = ImageUtil.compressBySize(filename);
				filetemp = AppConfig.DIR_IMG + System.currentTimeMillis()
						+ ".jpg";
				try {
					ImageUtil.saveFile(bitmap, filetemp);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Each case overwrites its slot, so a new picture replaces the earlier one for
				// that slot. A value other than "1", "2" or "3" still saves the copy but fills no
				// slot and shows no preview.
				switch (imagetype) {
				case "1":
					if (filetemp1 == null) {
						filetemp1 = filetemp;
					} else {
						filetemp1 = null;
						filetemp1 = filetemp;
					}
					ImageLoader.getInstance().displayImage("file://" + filetemp,
							iv_upload_license);
					break;
				case "2":
					if (filetemp2 == null) {
						filetemp2 = filetemp;
					} else {
						filetemp2 = null;
						filetemp2 = filetemp;
					}
					ImageLoader.getInstance().displayImage("file://" + filetemp,
							iv_upload_other_license1);
					break;
				case "3":
					if (filetemp3 == null) {
						filetemp3 = filetemp;
					} else {
						filetemp3 = null;
						filetemp3 = filetemp;
					}
					ImageLoader.getInstance().displayImage("file://" + filetemp,
							iv_upload_other_license2);
					break;
				}
			}
			break;
		case AppConstant.CAMERA_WITH_DATA:
			// filename is still the bare timestamped name set by the chooser, restored by
			// onRestoreInstanceState if the screen was recreated while the camera was open.
			path = AppConfig.DIR_IMG + filename;
			imageUri = Uri.parse("file://" + path);
			if (imageUri != null) {
				filename = path;
				bitmap = ImageUtil.compressBySize(filename);
				filetemp = AppConfig.DIR_IMG + System.currentTimeMillis()
						+ ".jpg";
				try {
					ImageUtil.saveFile(bitmap, filetemp);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				switch (imagetype) {
				case "1":
					if (filetemp1 == null) {
						filetemp1 = filetemp;
					} else {
						filetemp1 = null;
						filetemp1 = filetemp;
					}
					ImageLoader.getInstance().displayImage("file://" + filetemp,
							iv_upload_license);
					break;
				case "2":
					if (filetemp2 == null) {
						filetemp2 = filetemp;
					} else {
						filetemp2 = null;
						filetemp2 = filetemp;
					}
					ImageLoader.getInstance().displayImage("file://" + filetemp,
							iv_upload_other_license1);
					break;
				case "3":
					if (filetemp3 == null) {
						filetemp3 = filetemp;
					} else {
						filetemp3 = null;
						filetemp3 = filetemp;
					}
					ImageLoader.getInstance().displayImage("file://" + filetemp,
							iv_upload_other_license2);
					break;
				}
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the camera may outlive this screen; its result needs the slot and the file name
		outState.putString("imagetype", imagetype);
		outState.putString("filename", filename);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keys absent from the bundle come back as null.
		imagetype = savedInstanceState.getString("imagetype");
		filename = savedInstanceState.getString("filename");
	}

	@Override
	public void onClick(View v) {
		// The slot taps set imagetype before the dialog opens; a result that arrives without a
		// slot tap ever setting imagetype has nothing to switch on.
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.iv_upload_license:
			imagetype = "1";
			builder.create().show();
			break;
		case R.id.iv_upload_other_license1:
			imagetype = "2";
			builder.create().show();
			break;
		case R.id.iv_upload_other_license2:
			imagetype = "3";
			builder.create().show();
			break;
		case R.id.ll_call:
			tel();
			break;
		case R.id.im_case:
			startActivity(ImageViewActivity.class);
			break;
		case R.id.tv_finish:
			// The response to editCertImg comes back to onTaskSuccess with request code
			// "rq_edit_cert".
			if (validate()) {
				ProtocolBill.getInstance()
						.editCertImg(this, this, imgs);
			}
			break;
		case R.id.tv_skip:
			startActivity(HomeActivity.class);
			finish();
			break;
		}
	}

	/**
	 * imgs is cleared first, so repeated taps do not duplicate paths. This fails with a toast while
	 * no slot holds a picture.
	 */
	private boolean validate() {
		imgs.clear();
		// Paths are added in slot order. For example, with slots 1 and 3 filled and slot 2 empty,
		// imgs becomes [filetemp1, filetemp3].
		if (TextUtils.isEmpty(filetemp1) && TextUtils.isEmpty(filetemp2) && TextUtils.isEmpty(filetemp3)) {
			showToast(getResources().getString(R.string.ui_choose_photo));
			return false;
		} else {
			if (!TextUtils.isEmpty(filetemp1)) {
				imgs.add(filetemp1);
			}
			if (!TextUtils.isEmpty(filetemp2)) {
				imgs.add(filetemp2);
			}
			if (!TextUtils.isEmpty(filetemp3)) {
				imgs.add(filetemp3);
			}
		}
		return true;
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// "rq_get_rich_text" opens the agreement text and "rq_edit_cert" opens the success screen
		// in place of this one. Other request codes are ignored.
		if (result.getRequest_code().equals("rq_get_rich_text")) {
			RichTextModel richModel = (RichTextModel) result.getResult();
			if (richModel != null) {
				richModel.setTitle("医生服务协议");
				startActivity(RichTextActivity.class, richModel);
			}
		} else if (result.getRequest_code().equals("rq_edit_cert")) {
			showToast("提交成功");
			// HomeActivity is started first, so the success screen opens on top of it and
			// HomeActivity is left underneath once this screen finishes.
			if (!TextUtils.isEmpty(fromWho)
					&& fromWho.equalsIgnoreCase("GetCode")) {
				startActivity(HomeActivity.class);
			}
			startActivity(VerifyQualificationSuccessActivity.class);
			finish();
		}
	}
}
