package gpc.myweb.hinet.net.PProtector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

public class MethodName extends Activity {

    ListView appList;
    
    Button firstButton,secondButton,thirdButton;
    EditText searchField;
    AdapterView.OnItemClickListener itemClickListener=new MethodItemClickListener(this);
    View.OnClickListener buttonClickListener=new MethodButtonClickListener(this);
    Context context=this;
    PasswordDatabase helper;
    String[] appNames;
    
    
    /** Fills the list from PProtectorActivity and clears the search field. */
    void refreshList(){
    	
    	
    	// Shares the array held in a static field of PProtectorActivity, so this list shows
    	// whatever that field holds when this method runs.
    	appNames=PProtectorActivity.categoryNames;
        
    	try {
    	ArrayAdapter adapter=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_checked,appNames);
        appList.setAdapter(adapter);
        appList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Clearing the search field restores the full list view after a refresh.
        searchField.setText("");
    	} catch (Exception e) {
		}
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.method_name);
        appList=(ListView)findViewById(R.id.ListView01);
        
        
        firstButton=(Button)findViewById(R.id.Button01);
        secondButton=(Button)findViewById(R.id.Button02);
        thirdButton=(Button)findViewById(R.id.Button03);
        
        searchField=(EditText)findViewById(R.id.EditText01);
        
        // Set before the adapter exists, so the listener is ready for the first list fill.
        appList.setOnItemClickListener(itemClickListener);
        
        firstButton.setOnClickListener(buttonClickListener);
        secondButton.setOnClickListener(buttonClickListener);
        thirdButton.setOnClickListener(buttonClickListener);        
        // Must run after every view is found, since refreshList uses appList and searchField.
        refreshList();
    }
    @Override
    protected void onDestroy() {
		super.onDestroy();
		
	}
    
}
