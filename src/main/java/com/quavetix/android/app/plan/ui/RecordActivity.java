/*
 * Builds the day's beauty record: one mood option out of five or none, a free-text note and a
 * photo from the camera or the gallery, kept as a bitmap for display and a file path for sharing
 * and storage. onCreate reads the current plan and day ids, starts a day-log task on a worker
 * thread, marks the day in the memory cache and binds PlayAudio for the activity's whole life.
 * Share sends the note and photo path through OnekeyShare. Back press builds a PlanDocument from
 * the fields, saves it on a new thread through the DAO batch call and then returns to
 * MainActivity. The nested listeners each hold this activity and read or write its fields,
 * selectedOption, photoBitmap and imagePath.
 */
package com.quavetix.android.app.plan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.bean.PlanDocument;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.service.PlayAudio;
import com.quavetix.android.app.plan.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class RecordActivity extends BaseFragmentActivity{
	/**
	 * Array order defines option indices 0 to 4, and those indices are what selectedOption and
	 * OptionClickListener use.
	 */
	private static final int[] optionButtonIds={R.id.record_plan_state_emoji1,R.id.record_plan_state_emoji2,
			R.id.record_plan_state_emoji3,R.id.record_plan_state_emoji4,R.id.record_plan_state_emoji5};
	private View[] optionButtons;
	
	EditText noteEdit;
	private ImageView photoView;
	
	/**
	 * Owned here: recycled before a new photo replaces it, on reset and in onDestroy.
	 */
	private Bitmap photoBitmap;
	private TextView titleView;
	
	PlayAudio audioService = null;
	boolean isBound = false;
	
	/**
	 * -1 means no option; OptionClickListener keeps at most one selected.
	 */
	private int selectedOption=-1;
	
	/**
	 * Request codes are told apart in onActivityResult.
	 */
	final static int REQUEST_CAPTURE=1;
	final static int REQUEST_GALLERY=2;
	
	/**
	 * "" means no photo; gallery resolution can also leave it null, and shareRecord skips null, ""
	 * and the literal "null".
	 */
	String imagePath="";
	
	int planId=0;
	int planDayId=0;
	
	private ServiceConnection serviceConnection=new RecordServiceConnection(this);
	
	final static String[] shareMessages={
		"喂哩果得！水嫩细腻的肌肤在向您招手啦，现在，为坚持的自己鼓掌吧！",
		"恭喜您击败了85%的使用者，但是前面还有10%的使用者等待您的超越。要美丽，不要懈怠！",
		"还需加油哦，美丽是需要付出时间和精力的哦。",
		"是不是偷懒了呢，坚持才是胜利哦。",
		"很糟糕哦，俗话说世上只有懒女人没有丑女人，为了成为美丽的人，行动起来吧！加油！"
	};
    
    
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		View container = View.inflate(this, R.layout.plan_record_activity, null);
		setContentView(container);
		
		// Bound once here and unbound in onDestroy; audioService stays null until it is assigned
		// outside onCreate.
		bindService(new Intent(this,PlayAudio.class),serviceConnection,Context.BIND_AUTO_CREATE);
		
		// Title set
		titleView=(TextView)container.findViewById(R.id.beauty_plan_title);
		
		noteEdit=(EditText)container.findViewById(R.id.record_plan_note);
		
		titleView.setText("美丽记录");
		
		// Option initiate
		optionButtons=new ImageButton[optionButtonIds.length];
		for(int i=0,len=optionButtonIds.length;i<len;i++){
			optionButtons[i]=(ImageButton)container.findViewById(optionButtonIds[i]);
	        // Each listener keeps its own index i, so the click handler knows which option was
	        // tapped.
	        optionButtons[i].setOnClickListener(new OptionClickListener(this,i));
		}
		
        // Photo init
		photoView=((ImageView)container.findViewById(R.id.record_plan_photo));
		photoView.setOnClickListener(new PhotoClickListener(this));
		
		// Share init
		Button shareButton=((Button)container.findViewById(R.id.record_plan_share_button));
        shareButton.setOnClickListener(new ShareClickListener(this));
		// Initialised here and stopped in onDestroy.
		ShareSDK.initSDK(this);
		
		// show a reset button at right corner.
        ImageButton rightButton = (ImageButton)container.findViewById(R.id.beauty_plan_enter);
        rightButton.setImageResource(R.drawable.beauty_refresh_selector);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new RecordResetClickListener(this));
       
        // Plan day record
        Integer planNow = PlanManager.getPlanState("plan_now");
        // Both the plan state and the "plan_day_now_temp" cache entry must be present, since
        // toString() is called on each.
        String planDayNow = BeautyPlanApplication.getInstance().getMemCache("plan_day_now_temp").toString();
	    planDayId=StringUtils.toInt(planDayNow);
	    planId=StringUtils.toInt(planNow.toString());

        preparePlanData(planDayId);
        BeautyPlanApplication.getInstance().setMemCache("plan_day_now", planDayId);
        // Marks this day as current, stored as an int, and resets step progress to the string "0".
        BeautyPlanApplication.getInstance().setMemCache("plan_step_now",Integer.toString(0));
	}
	
    private void preparePlanData(final int planDayId) {
        new Thread(new PlanDayLogTask(this, planDayId)).start();
    }

	void shareRecord(boolean isSilent,String target){
		// The note becomes the share text and the photo is attached only when imagePath holds a
		// path; target null leaves the platform choice to the user, and isSilent is passed
		// straight through.
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getBaseContext().getString(R.string.app_name));
		oks.setTitle(getBaseContext().getString(R.string.share));
		oks.setTitleUrl("http://www.plan-app.example/?PTAG=download_app");
		oks.setText(noteEdit.getText().toString());
		if(imagePath!=null&&!imagePath.equals("")&&!imagePath.equals("null")) oks.setImagePath(imagePath);
		oks.setUrl("http://www.plan-app.example/?PTAG=download_app");
		oks.setComment(getBaseContext().getString(R.string.share));
		oks.setSite(getBaseContext().getString(R.string.app_name));
		oks.setSiteUrl("http://www.plan-app.example/?PTAG=download_app");
		oks.setAppName("示例程序");
		oks.setLatitude(23.122620f);
		oks.setLongitude(113.372340f);
		oks.setSilent(isSilent);
		if (target != null) {
			oks.setPlatform(target);
		}
		oks.show(getBaseContext());
	}
	/**
	 * 弹出照片拾取器
	 */
	void showPickerDialog(){
		// DialogListener maps item 0 of R.array.photo_picker to the camera and item 1 to the
		// gallery.
		new AlertDialog.Builder(this).setTitle("选择操作").setItems(R.array.photo_picker, new DialogListener(this))
        .create().show();
	}
	/**
	 * take photo
	 */
	void takePhoto(){
  		// The result of mkdirs is not used; exists() decides, and if the folder is missing the
  		// camera is not launched.
  		File dirs = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PlanPhotos");
  		dirs.mkdirs();
  		if(dirs.exists()){
  			Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
  			// The camera writes to this fixed tmp.jpg, and the REQUEST_CAPTURE branch reads and
  			// then deletes that same file.
  			Uri uri=Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PlanPhotos/tmp.jpg"));  
  			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
  			startActivityForResult(intent, REQUEST_CAPTURE);
  		}
	}
	/**
	 * pick from gallery
	 */
	void pickFromGallery(){
	    Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
	
	    // Accepts any image MIME type.
	    intent.setType("image/*"); 
	    
	    startActivityForResult(intent, REQUEST_GALLERY); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    if (requestCode == REQUEST_CAPTURE){  
	      if (resultCode == Activity.RESULT_OK){

	    		// The old bitmap is recycled before the new decode so two full photos are not held
	    		// at once.
	    		if(photoBitmap!=null) photoBitmap.recycle();
	    		
	    		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/PlanPhotos/tmp.jpg");  
	    		
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inDither = false;                     //不进行图片抖动处理
		        options.inPurgeable = true;                   //内存不足时允许回收像素数据
		        options.inInputShareable = true;              //配合inPurgeable共享输入数据
		        options.inTempStorage = new byte[32 * 1024];  //设置32KB的临时存储空间
		        photoBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	            // The photo is copied into the media store first, so imagePath points at that
	            // copy, or is empty when the copy fails. Only then is the temporary file deleted.
	            String uri=MediaStore.Images.Media.insertImage(getContentResolver(), photoBitmap, null,null);
	            
	            photoView.setImageBitmap(photoBitmap);
	            
	            // A null insert result leaves imagePath empty, so the record keeps no photo path.
	            imagePath=uri==null?"":resolveImagePath(Uri.parse(uri));
	            
	            file.delete();
	       }
	     }else if(requestCode==REQUEST_GALLERY){
	    	 if(resultCode==Activity.RESULT_OK){
	    		 try {
	    			 // The stream is opened before the old bitmap is recycled, so a
	    			 // FileNotFoundException leaves the previous photo shown and usable.
	    			 InputStream inputStream=getContentResolver().openInputStream(data.getData());
	    			 if(photoBitmap!=null) photoBitmap.recycle();
	    			 //数据流转位图
	    			 photoBitmap=BitmapFactory.decodeStream(inputStream);
	    			 inputStream.close();
	    			 
	    			 photoView.setImageBitmap(photoBitmap);
	    			 // The path comes from the picked URI; when the provider has no DATA column or
	    			 // row, it becomes null.
	    			 imagePath=resolveImagePath(data.getData());
	    		 } catch (FileNotFoundException e) {  
	    			 e.printStackTrace();  
	    		 } catch (IOException e) {  
	    			 e.printStackTrace();  
	    		 }
	    	 }
	    } 

	 }
	/**
	 * 获取URI指向的本地OS上的图片地址
	 * @param imageUri
	 */
	private String resolveImagePath(Uri imageUri){
        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = { Images.Media.DATA };
        // Query the content provider
        Cursor cursor = getContentResolver().query(imageUri, 
              projection,   // Which columns to return
              null,         // Return all rows
              null,         // Selection arguments (none)
              // Default sort order
              null);
        // With no cursor the URI's own path is used: a file URI for /sdcard/a.jpg yields
        // "/sdcard/a.jpg".
        String path=null;
        if(cursor==null){
          path=imageUri.getPath();
        }else{
          // Get the column index in the Cursor
          int column_index = cursor.getColumnIndex(Images.Media.DATA);
          // Move to the first row in the Cursor
          boolean hasRow=cursor.moveToFirst();
        
           // This returns the absolute path to the image on disk; null without the column or a row
           if(column_index>=0&&hasRow) path = cursor.getString(column_index);
           cursor.close();
        }
		return path;
	}
	/**
	 * Sub Thread update object
	 * @param doc
	 */
	public void updateObject(PlanDocument doc){
		// Runs PlanDocumentSaveTask through callBatchTasks on the PlanDocument DAO; any exception
		// is printed and not rethrown, so the caller cannot tell the save failed.
		try{
			BeautyPlanApplication.getInstance().getHelper().getDao(PlanDocument.class)
					.callBatchTasks(new PlanDocumentSaveTask(this,doc));
		}catch(Exception e){
			System.out.println("updateObject. Exception "+e.toString());
		}
	}
	public void saveInBackground(final PlanDocument doc){
		// Each save runs on its own thread, independent of the activity finishing.
		new Thread(new UpdateDocumentRunnable(this,doc)).start();
	}

	@Override
	public void onBackPressed() {
		// Back always saves and leaves, and the default back handling never runs.
		saveAndExit();
	}
	
	final void saveAndExit(){
        // Milliseconds become whole seconds before the int cut: 5250 ms gives 5.
        Long current=System.currentTimeMillis()/1000;
		// Arguments in order: plan id, time in seconds, photo path, note text, plan day id.
		PlanDocument pDocument=new PlanDocument(planId,current.intValue(),imagePath,noteEdit.getText().toString(),planDayId);
        saveInBackground(pDocument);
        
        // return home
        Intent intent = new Intent(RecordActivity.this,MainActivity.class);
        // MainActivity receives "doc" under EXTRA_MESSAGE.
        intent.putExtra(MainActivity.EXTRA_MESSAGE, "doc");
        startActivity(intent);
		// finish() comes right after the save thread starts; the document is written with the
		// values captured above.
		finish();
	}


	public void playSong(String audioPath){
		// Same raw-resource lookup as the timeline screen but with no sound switch, and it needs
		// audioService to be set.
		int resId = getResources().getIdentifier(audioPath, "raw", this.getPackageName());
		Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + resId); 
		try {
			audioService.playNextSong(getBaseContext(), uri);
		}catch (IllegalArgumentException e) {
	            e.printStackTrace();
	        } catch (IllegalStateException e) {
	            e.printStackTrace();
	    }
    }
	
	
    @Override
	protected void onDestroy() {
    	// Recycle memory
    	if(photoBitmap!=null) photoBitmap.recycle();
    	// Release the audio player
    	if(audioService!=null) audioService.relaxResources(true);
    	// isBound guards the unbind; it is reset so a second call does not unbind again.
    	if(isBound){
    		unbindService(serviceConnection);
    		isBound=false;
    	}
    	// 终止分享启动器
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private final static class DialogListener implements DialogInterface.OnClickListener{
		private RecordActivity recordActivity;
		public DialogListener(RecordActivity recordActivity){
			this.recordActivity=recordActivity;
		}
		public void onClick(DialogInterface dialog, int which) {
			
			// Indices follow the item order of R.array.photo_picker; any other index is ignored.
			if(which==0) recordActivity.takePhoto();
			else if(which==1) recordActivity.pickFromGallery();
			
		}
		
	}
	private final static class UpdateDocumentRunnable implements Runnable{
		private RecordActivity recordActivity;
		private PlanDocument doc;
		public UpdateDocumentRunnable(RecordActivity ra,PlanDocument doc){
			this.recordActivity=ra;
			this.doc=doc;
		}
		public void run() {
			// Runs on a worker thread, so updateObject must not touch views.
			recordActivity.updateObject(doc);
		}
	}
	
	private final static class OptionClickListener implements OnClickListener{
		private RecordActivity recordActivity;
		private int option;
		public OptionClickListener(RecordActivity recordActivity,int option){
			this.recordActivity=recordActivity;
			this.option=option;
		}

		@Override
		public void onClick(View v) {
			// A different option was selected before, so it is cleared first: selected 2, tap 4 →
			// 2 off, 4 on.
			if(recordActivity.selectedOption>=0&&recordActivity.selectedOption!=option){
				// 取消之前的选中
				recordActivity.optionButtons[recordActivity.selectedOption].setSelected(false);
			}
			
			// 多余一次点击，需要判断是选中还是取消？
			if(recordActivity.selectedOption==option){
				recordActivity.optionButtons[option].setSelected(false);
				recordActivity.selectedOption=-1;
			}else{
				recordActivity.selectedOption=option;
				recordActivity.optionButtons[recordActivity.selectedOption].setSelected(true);
			}
		}
		
	}
	private final static class PhotoClickListener implements OnClickListener{
		private RecordActivity recordActivity;
		public PhotoClickListener(RecordActivity recordActivity){
			this.recordActivity=recordActivity;
		}

		@Override
		public void onClick(View v) {
			recordActivity.showPickerDialog();
		}
		
	}
	/**
	 * 分享的监听器
	 *
	 */
	private final static class ShareClickListener implements OnClickListener{
		private RecordActivity recordActivity;
		public ShareClickListener(RecordActivity recordActivity){
			this.recordActivity=recordActivity;
		}

		@Override
		public void onClick(View v) {
			// 分享
			recordActivity.shareRecord(false, null);
		}
		
	}
	/**
	 * Clears the note, the option and the shown photo with its path.
	 */
	private final static class RecordResetClickListener implements OnClickListener{
		private RecordActivity recordActivity;
		public RecordResetClickListener(RecordActivity recordActivity){
			this.recordActivity=recordActivity;
		}

		@Override
		public void onClick(View v) {
			
			// Clears the note, any selected option, the photo and its path, but not the photo
			// bitmap field.
			recordActivity.noteEdit.setText("");
			
			if(recordActivity.selectedOption>=0){
				// 取消之前的选中
				recordActivity.optionButtons[recordActivity.selectedOption].setSelected(false);
				recordActivity.selectedOption=-1;
			}
			// 清空照片
			if(recordActivity.photoBitmap!=null) recordActivity.photoBitmap.recycle();
			recordActivity.imagePath="";
			recordActivity.photoView.setImageDrawable(recordActivity.getResources().getDrawable(R.drawable.beauty_record_avatar_selector));
	        
		}
		
	}

}
