/*
 * Lets the user work on the category names kept in the static PProtectorActivity.categoryNames.
 * The list shows them as checkable rows with single choice, and a text field takes a name. The
 * add, remove and rename buttons share one MethodButtonClickListener, and taps on list rows go to
 * a MethodItemClickListener; both are built with this activity. refreshList binds the list to the
 * current shared array and empties the field.
 */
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

    ListView categoryList;
    
    Button addButton,removeButton,renameButton;
    EditText nameInput;
    AdapterView.OnItemClickListener itemClickListener=new MethodItemClickListener(this);
    View.OnClickListener buttonClickListener=new MethodButtonClickListener(this);
    Context context=this;
    PasswordDatabase helper;
    String[] categoryNames;
    
    
    /** Fills the list from PProtectorActivity and clears the name field. */
    void refreshList(){
    	
    	
    	// The shared array is read again on every call, so changes made to it show up only after
    	// the next refresh.
    	categoryNames=PProtectorActivity.categoryNames;
        
    	// Any exception while binding is swallowed, which leaves the previous adapter and the
    	// field text in place.
    	try {
    	ArrayAdapter adapter=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_checked,categoryNames);
        categoryList.setAdapter(adapter);
        categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The name field is cleared after each add, remove or rename.
        nameInput.setText("");
    	} catch (Exception e) {
		}
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.method_name);
        categoryList=(ListView)findViewById(R.id.ListView01);
        
        
        addButton=(Button)findViewById(R.id.Button01);
        removeButton=(Button)findViewById(R.id.Button02);
        renameButton=(Button)findViewById(R.id.Button03);
        
        nameInput=(EditText)findViewById(R.id.EditText01);
        
        categoryList.setOnItemClickListener(itemClickListener);
        
        addButton.setOnClickListener(buttonClickListener);
        removeButton.setOnClickListener(buttonClickListener);
        renameButton.setOnClickListener(buttonClickListener);        
        // Must run after every view is found, since refreshList uses categoryList and nameInput.
        refreshList();
    }
    @Override
    protected void onDestroy() {
		super.onDestroy();
		
	}
    
}
