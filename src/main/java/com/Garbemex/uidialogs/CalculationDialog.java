/*
 * Shows a list of calculation method names and closes once one is picked. A tap writes the chosen
 * string to DialogEnvents.CalculationValue, and a back press writes "none" there instead. The
 * inner adapter only renders the array passed to the constructor.
 */
package com.Garbemex.uidialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Garbemex.PrayerTimesQiblah.R;

public class CalculationDialog extends Dialog {

    private Context mContext;
    private TextView title_text;
    private String[] mList;
    private ListView mListView;
    private ListAdapter adapter;
    
	public CalculationDialog(Context context, String[] list) {
		super(context);
		this.mContext = context;
		this.mList = list;
		this.getWindow().setBackgroundDrawable(
			     new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.juristic_dialog);
				
		// Views can be found only after setContentView, and the list view must be found before
		// ManageList attaches its adapter.
		AcessViews();
		ManageList();
	}//end constructor
	

	private void AcessViews() {
		title_text = (TextView) findViewById(R.id.juristicDialog_title_textview);
		title_text.setText("Calculation Methods");
		mListView = (ListView)findViewById(R.id.juristic_dialog_listview);
	}
	
	private void ManageList() {
		adapter = new ListAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		// pos indexes mList directly because the adapter shows that same array in the same order.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				DialogEnvents.CalculationValue = mList[pos];
				FinishDialog();
			}
		});
	}
	
	/**
	 * Renders each string of the array as one row; ids are just positions.
	 */
	private class ListAdapter extends BaseAdapter{
	    private String[] list;
	    private LayoutInflater mInflater;

	    public ListAdapter(Context context , String[] arrayList) {
	        list = arrayList;
	        mInflater = LayoutInflater.from(context);
	    }
	    
	    @Override
	    public int getCount()
	    {
	        return list.length;
	    }

	    @Override
	    public String getItem(int pos)
	    {
	        return list[pos];
	    }

	    @Override
	    public long getItemId(int pos)
	    {
	        return pos;
	    }


	    @Override
	    public View getView(int position, View convertview, ViewGroup parent){
	        ViewHolder holder;
	        // Rows are inflated once and their TextView is cached in a tag-held holder, so
	        // recycled rows skip findViewById.
	        if (convertview == null){
	            holder = new ViewHolder();
	            convertview = mInflater.inflate(R.layout.dialog_row_item, null);
	            holder.rowTextview = (TextView)convertview.findViewById(R.id.dialog_row_textview);
	            convertview.setTag(holder);
	        }else{
	            holder = (ViewHolder) convertview.getTag();
	        }
	       
	        holder.rowTextview.setText(getItem(position));

	        return convertview;
	    }

	    private class ViewHolder
	    {
	        TextView rowTextview;
	    }
	}//end list adapter
	
	
	@Override
	public void onBackPressed() {
		// "none" is written in place of a method name to mark that no pick was made.
		DialogEnvents.CalculationValue = "none";		
		super.onBackPressed();
	}
	
	private void FinishDialog(){
		// cancel() fires any cancel listener and closes the dialog.
		this.cancel();
		this.dismiss();
	}
	
	public interface OnDialogListClick{
		void onDialogListClick(String name);
	}
	
}//end file
