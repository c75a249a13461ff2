/*
 * Lists the files returned by ProtectorUtils.listPpboxFiles in a single-choice list, with each
 * shown as its absolute path and its size in kilobytes, and checks the first entry. All three
 * buttons share one LocationSelectClickListener built with this activity. showNewDatabaseHelp
 * shows a help dialog whose OK button runs a ResetDatabaseClickListener, while Cancel just closes
 * it.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.List;

public class LocationSelect extends Activity {
	
	ListView fileList;
	Button restoreButton,newDatabaseButton,exitButton;
	
	Activity activity=this;
	/**
	 * Holds the File entries from listPpboxFiles and is set in onCreate.
	 */
	List files;
	View.OnClickListener clickListener=new LocationSelectClickListener(this);

	/** Shows the help dialog about creating a new database. */
	void showNewDatabaseHelp(){
		try{
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setTitle(R.string.app_name2);
			builder.setMessage(R.string.new_db_help);
			// The dialog is not cancelable, so it closes only through OK or Cancel; any exception
			// while building or showing it is ignored.
			builder.setCancelable(false);
			ResetDatabaseClickListener confirmListener=new ResetDatabaseClickListener(this);
			builder.setPositiveButton(activity.getString(R.string.ok), confirmListener);
			builder.setNegativeButton(activity.getString(R.string.cancel), null);
			builder.show();
		}catch(Exception e){
			
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_select);
         fileList=(ListView)findViewById(R.id.ListView01);
         restoreButton=(Button)findViewById(R.id.Button01);
         newDatabaseButton=(Button)findViewById(R.id.Button02);
         exitButton=(Button)findViewById(R.id.Button03);
         files=ProtectorUtils.listPpboxFiles();
        int length=files.size();
        String[] titles = new String[files.size()];
        for(int i=0;i< files.size();i++){
        File entry=(File)files.get(i);
   		// Integer division floors the size to whole kilobytes, so a 2,600-byte file shows as 2KB.
   		titles[i]= entry.getAbsolutePath()+" ("+(entry.length()/1024)+"KB)";
    	}
        // Any exception from the adapter or selection setup is swallowed, so the buttons below are
        // wired either way.
        try{
	        ArrayAdapter adapter=new ArrayAdapter(activity,android.R.layout.simple_list_item_single_choice,titles);
	        fileList.setAdapter(adapter);
	        fileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	        
	
	        fileList.setSelection(0);
	        fileList.setItemChecked(0, true);
        }catch(Exception e){
        	
        }
        
        restoreButton.setOnClickListener(clickListener);
        newDatabaseButton.setOnClickListener(clickListener);
        exitButton.setOnClickListener(clickListener);
        
        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
