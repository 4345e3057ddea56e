/*
 * Shows Drive backup files as list rows. Each row gets the creation date and time, the description
 * with a size label, and a menu icon. The icon's click goes through RowMenuClickListener to
 * DriveRESTBackupActivity.showFileMenu. The icon is hidden while the activity is busy or when a
 * file has no id.
 */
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

final  class DriveBackupListAdapter extends ArrayAdapter<File>
{
	 public DriveBackupListAdapter(DriveRESTBackupActivity activity,
      Context context, int resource, List<File> backups)
	  {
	    // Resource 0 because getView inflates drive_backup_row itself. resource is not used.
	    super(context, 0, backups);
	    this.activity = activity;
	    this.context = context;
	    this.backups = backups;
	  }
	private Context context;
		 

		/**
		 * Reuses convertView when one is given and inflates drive_backup_row otherwise.
		 */
		public final View getView(int position, View convertView, ViewGroup parent)
		  {
		    if (convertView == null)
		      convertView = View.inflate(getContext(), R.layout.drive_backup_row, null);
		    TextView tvDate = (TextView)convertView.findViewById(R.id.tvDate);
		    TextView tvDescription = (TextView)convertView.findViewById(R.id.tvDescription);
		    File file = this.backups.get(position);

		    convertView.findViewById(R.id.holderLayout);
		    
		    
		    float fsMB = 1024.0F;
		    float fsKB = 1024.0F;
		    // Each File must carry a size and a creation date, because both are unboxed below.
		    Long fileSize = file.getFileSize();
		    double sizeKB = (fileSize.longValue() / fsKB);
		    String szDisplay ;
		    String fileSizeStr ;
		    // Sizes under 1024 KB show whole kilobytes; larger sizes show megabytes with two
		    // decimals. For example, 512000 bytes gives "500 KB", while 3145728 bytes is 3072 KB
		    // and so gives "3.00 MB".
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
		    // The literal text "null" is treated the same as a missing description.
		    if (szDescription.equals("null")){
		      szDescription = "";
		    }
		    Long dateTaken = file.getCreatedDate().getValue();
		    Date dateTakenDate = new Date(dateTaken.longValue());
		    szDisplay = DateUtils.formatDateTime(this.context, dateTakenDate.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
		    String fileId = file.getId();
		    boolean isNotUploading = true;
		    // A file without an id is labelled as deleted and shows only its date, with no size.
		    if (fileId == null) {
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
		    ImageView menuImg = (ImageView)convertView.findViewById(R.id.ivMenu);
		    // The tag carries the File so that showFileMenu knows which backup was tapped.
		    menuImg.setTag(file);
		    menuImg.setOnClickListener(new   RowMenuClickListener(this));

		    // While the activity is busy, no row offers a menu.
		    if (this.activity.busy) {
		      menuImg.setVisibility(View.GONE);
		    }else {
		      if ((isNotUploading) && (fileId != null))
		        menuImg.setVisibility(View.VISIBLE);
		      else
		        menuImg.setVisibility(View.GONE);

		    }


		    return convertView;
		  } 

	final DriveRESTBackupActivity activity;
	private List<File> backups;


}
