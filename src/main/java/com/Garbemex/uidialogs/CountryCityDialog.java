/*
 * Runs a two-step picker: the given country list, filtered live by the search box, and then the
 * cities of the picked country in the same list view. The flag isCountryList says which step is
 * on, country_list holds the list for that step, and isSearch says whether the shown rows come
 * from search_list. A country tap stores DialogEnvents.selectedCountry and loads its cities
 * through AppDataManager. A city tap stores DialogEnvents.selectedCity and closes.
 */
package com.Garbemex.uidialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Garbemex.PrayerTimesQiblah.AppDataManager;
import com.Garbemex.PrayerTimesQiblah.R;

import java.util.ArrayList;

public class CountryCityDialog extends Dialog {
	
	private TextView Title_textview;
	private EditText searchBox;
	private Context mContext;
	private ListView countryListView;
	private ArrayList<String> country_list;
	private AppDataManager dataManager;
	private CountryListAdapter mAdapter;
	/**
	 * When true, the list view shows search_list, so a tapped position must index search_list
	 * rather than country_list.
	 */
	private boolean isSearch = false;
	private ArrayList<String> search_list;
	private boolean isCountryList = true;//if its not then list is city list
	
	public CountryCityDialog(Context context, ArrayList<String> countryList) {
		super(context);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.countrycity_dialog);

		this.country_list = countryList;
		this.mContext = context;
		dataManager = new AppDataManager(context);
		AcessViews();
	}
	

	private void AcessViews() {
		Title_textview = (TextView) findViewById(R.id.dialog_titleTextview);
		searchBox = (EditText) findViewById(R.id.dialog_searchBox);	
		Title_textview.setText("Select Country");
		searchBox.setHint("Select Country...");
		searchBox.addTextChangedListener(MyCustomWatcher);
		search_list = new ArrayList<String>();
		
		//set the Country data
		countryListView = (ListView) findViewById(R.id.dialog_listView);
		// With a null list, no adapter or tap listener is set.
		if(country_list != null){
			mAdapter = new CountryListAdapter(mContext, country_list);
			countryListView.setAdapter(mAdapter);
			countryListView.setOnItemClickListener(MyListListener);
		}
	}
	
    TextWatcher MyCustomWatcher = new TextWatcher(){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	//here do matching search 
        	search_list.clear();
        	// The query is lowercased and each entry is too, so matching ignores case;
        	// subSequence(0, length) is the whole query, making this a plain substring test.
        	String inputText = searchBox.getText().toString().toLowerCase();
        	
        	int inputTextlen = inputText.length();
    		
    		//check if match
    		for(int i = 0; i < country_list.size(); i++){
    			// Entries shorter than the query can't contain it and are skipped.
    			if(inputTextlen <= country_list.get(i).length()){
    				if(country_list.get(i).toLowerCase().contains(inputText.subSequence(0, inputTextlen)))
    					search_list.add(country_list.get(i));
    			}
    		}
        	
        	// An empty query matches every entry, so the full list is shown through search_list
        	// with isSearch true; a query with no match falls back to the full list with isSearch
        	// false. Example: "ind" over India, Indonesia and Japan shows the first two, and "xyz"
        	// shows all three.
        	if(inputText.length() == 0 || search_list.size() != 0){
        		//then use search list
        		isSearch = true;
				mAdapter = new CountryListAdapter(mContext, search_list);
				countryListView.setAdapter(mAdapter);
        	}else{
        		//use normal list
        		isSearch = false;
				mAdapter = new CountryListAdapter(mContext, country_list);
				countryListView.setAdapter(mAdapter);
        	}
			
        }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

		@Override
		public void afterTextChanged(Editable s) {}
    };//end TextWatcher
    
    AdapterView.OnItemClickListener MyListListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        	// First tap picks the country; every later tap picks a city.
        	if(isCountryList){
        		//i have picked the country so use it to set the city list
        		//first clear the listview,switch to city list
        		isCountryList = false;
        		//then use search list
        		if(isSearch){
    				isSearch = false;
    				DialogEnvents.selectedCountry = search_list.get(pos);
            	}else{//use normal list
            		DialogEnvents.selectedCountry = country_list.get(pos);
            	}
				//clear all
				Title_textview.setText("Select City");
            	// Clearing the box fires onTextChanged, which refills search_list from the country
            	// names and sets isSearch true; the lines after this override both.
            	searchBox.setText("");
        		isSearch = false;
        		searchBox.setHint("Select City...");
        		ArrayList<String> cityList = dataManager.GetCitiesForCountry(DialogEnvents.selectedCountry);
        		// clear() empties the list object handed to the constructor before the field is
        		// pointed at the city list.
        		country_list.clear();
                search_list.clear();
                country_list = cityList;
                
                if(mAdapter != null)
                	mAdapter = null;
                mAdapter = new CountryListAdapter(mContext, country_list);
                countryListView.setAdapter(mAdapter);
                
        	}else{  
        		//selection of city is done
        		//store the picked city then finish
        		if(isSearch){
            		// The city comes from whichever list is on screen, as isSearch records.
            		DialogEnvents.selectedCity = search_list.get(pos);
            	}else{
            		DialogEnvents.selectedCity = country_list.get(pos);
            	}
        		
        		FinishDialog();
        	}
        }
    };//end list listener


	@Override 
	public void onBackPressed() {
		// Both results are set to "none", even when a country was already picked.
		DialogEnvents.selectedCity = "none";	
		DialogEnvents.selectedCountry = "none";
		super.onBackPressed();
	}
	
	private void FinishDialog(){
		this.cancel();
		this.dismiss();
	}
	
	/**
	 * Renders each string of the given list as one row, keeping the list itself rather than a
	 * copy.
	 */
	private class CountryListAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private ArrayList<String> mList;

		public CountryListAdapter(Context context, ArrayList<String> countryList){
			mInflater = LayoutInflater.from(context);
			mList = countryList;
		}
		@Override
		public int getCount() { return mList.size(); }
		@Override
		public Object getItem(int pos) { return mList.get(pos); }
		@Override
		public long getItemId(int pos) { return pos; }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Rows are inflated once and their TextView cached in a tag-held holder for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.dialog_row_item, null);
				holder.countryNameTextView = (TextView) convertView.findViewById(R.id.dialog_row_textview);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}	
					
			//set data
			holder.countryNameTextView.setText(mList.get(position));

			return convertView;
		} 
		
		private class ViewHolder {
			TextView countryNameTextView;
		}
	}
	
}
