package info.selmevia.timetable;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.services.drive.model.File;

import java.util.Date;
import java.util.List;

import yundzhihui.sse.apk.R;

/**
 * One row per Drive backup, showing creation date, description, size and a menu icon.
 */
final  class DriveBackupListAdapter extends ArrayAdapter<File>
{
	 public DriveBackupListAdapter(DriveRESTBackupActivity paramDriveRESTBackupActivity,
      Context paramContext, int paramInt, List<File> paramList)
	  {
	    // Resource 0 because getView inflates drive_backup_row itself. paramInt is not used.
	    super(paramContext, 0, paramList);
	    this.activity = paramDriveRESTBackupActivity;
	    this.context = paramContext;
	    this.backups = paramList;
	  }
	private Context context;
		 

		public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
		  {
		    // A recycled row is reused and all of its fields are overwritten below.
		    if (paramView == null)
		      paramView = View.inflate(getContext(), R.layout.drive_backup_row, null);
		    TextView tvDate = (TextView)paramView.findViewById(R.id.tvDate);
		    TextView tvDescription = (TextView)paramView.findViewById(R.id.tvDescription);
		    File file = this.backups.get(paramInt);

		    paramView.findViewById(R.id.holderLayout);
		    
		    
		    float fsMB = 1024.0F;
		    float fsKB = 1024.0F;
		    Long fileSize = file.getFileSize();
		    // Example: 524288 bytes is 512 KB, shown as "512 KB". 3145728 bytes is 3072 KB, shown
		    // as "3.00 MB".
		    double sizeKB = (fileSize.longValue() / fsKB);
		    String szDisplay ;
		    String fileSizeStr ;
		    if (sizeKB < 1024.0D)
      {

		        fileSizeStr = String.format("%.0f %s",sizeKB,"KB");

      }
      else
      {

          double sizeMB =  (sizeKB / fsMB);
          fileSizeStr = String.format("%.2f %s",sizeMB,"MB");

      }

		 
		     String szDescription = file.getDescription();
		    if (szDescription == null)
		      szDescription = "";
		    // The literal text "null" is shown as empty, like a missing description.
		    if (szDescription.equals("null")){
		      szDescription = "";
		    }
		    Long dateTaken = file.getCreatedDate().getValue();
		    Date dateTakenDate = new Date(dateTaken.longValue());
		    szDisplay = DateUtils.formatDateTime(this.context, dateTakenDate.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
		    String DownloadUrl = file.getId();
		    boolean isNotUploading = true;
		    // A file without an id is shown as deleted and gets no menu.
		    if (DownloadUrl == null) {
		      tvDescription.setText(this.context.getString(R.string.file_deleted));
		      tvDate.setText(szDisplay);
		    } else {
		      tvDate.setText(szDisplay);

		      if (file.getId() != null) {

		    
		            tvDescription.setText(szDescription + " (" + fileSizeStr+")");
		         
		      } else {

		        tvDescription.setText(szDescription + " (" + fileSizeStr+") - " + this.context.getString(R.string.uploading));
		        isNotUploading = false;

		      }

		    }
		    ImageView menuImg = (ImageView)paramView.findViewById(R.id.ivMenu);
		    // The tag carries the File so that showFileMenu knows which backup was tapped.
		    menuImg.setTag(file);
		    menuImg.setOnClickListener(new   RowMenuClickListener(this));

		    // While the activity is busy, every row hides its menu.
		    if (this.activity.busy) {
		      menuImg.setVisibility(View.GONE);
		    }else {
		      if ((isNotUploading) && (DownloadUrl != null))
		        menuImg.setVisibility(View.VISIBLE);
		      else
		        menuImg.setVisibility(View.GONE);

		    }


		    return paramView;
		  } 

	final DriveRESTBackupActivity activity;
	private List<File> backups;


}
