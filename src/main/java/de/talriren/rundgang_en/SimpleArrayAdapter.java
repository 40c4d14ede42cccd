package de.talriren.rundgang_en;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List rows showing a 1-based number, a title and an arrow, with alternating background colors.
 */
public class SimpleArrayAdapter extends ArrayAdapter<String> {
	   public Activity context;
	   public String[] names;
	   
	   public SimpleArrayAdapter(Activity context, String[] names) {
		      // calling the ArrayAdapter constructor and passing it the
		      // row layout and the array of Strings that we want to display
		      super(context, R.layout.rowlayout, names);
		      this.context = context;
		      this.names = names;
		   }
	   
	   static class ViewHolder {
		      public TextView text1;
		      public TextView text2;
		      public ImageView image;
		   }
	   
	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) {
	      // ViewHolder Technik reused um die Performance zu verbessern
	      // Man muss für die View-Farbe setBackgroundColor(Color.parseColor("#000000"))
	      // setzen, da ansonsten die Farben untereinander switchen. Also Darstellungsfehler
		   
		   View rowView = convertView;
		   // Wenn der View noch nicht existiert, wird er durch die folgende IF-Abfrage 
		   // neu erzeugt
	      if (rowView == null) 
	      {
	         LayoutInflater inflater = context.getLayoutInflater();
	         rowView = inflater.inflate(R.layout.rowlayout, null);
	         
	         // configure view holder
	         ViewHolder viewHolder = new ViewHolder();
	         viewHolder.text1 = (TextView) rowView.findViewById(R.id.title);
	         // define height of listview row
	         viewHolder.text1.setHeight(80);
	         viewHolder.text2 = (TextView) rowView.findViewById(R.id.numbers);
	         viewHolder.image = (ImageView) rowView.findViewById(R.id.pfeil);
	         // The holder travels with the row, so recycled rows skip the findViewById lookups.
	         rowView.setTag(viewHolder);
	      }

	      // fill data
	      ViewHolder holder = (ViewHolder) rowView.getTag();
	      String title = names[position];
	      // Position 0 shows as "1".
	      String zahl = Integer.toString(position+1);
	      
	      holder.text1.setText(title);
	      holder.text2.setText(zahl);
	      // The arrow is set on every call, including reused rows. Recycled rows keep whatever was
	      // last set on them.
	      holder.image.setImageResource(R.drawable.listviewpfeil);
	      
	      // Colors each second row different
	      if(position%2==0){
	    	  // List row color
	    	  rowView.setBackgroundColor(Color.parseColor("#7f161a"));
	      } else {
	    	  // List row color
	    	  rowView.setBackgroundColor(Color.parseColor("#a8181e"));
	      }
	      
	      return rowView;
	   }
	}
