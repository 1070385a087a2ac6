package co.rendalia.aohm.app;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.rendalia.aohm.R;

import java.util.List;

public class ValueBaseAdapter extends BaseAdapter{
	  private Context mContext;   
	  private List<HardwareData> hd;
	  private int resource;
	   // Gets the context so it can be used later
	  public ValueBaseAdapter(Context c,int resource,List<HardwareData> hardwareData) {
	      mContext = c;
	      this.resource = resource;
	      hd=hardwareData;
	      this.resource = R.layout.element;
	  }

	  // Total number of things contained within the adapter
	  public int getCount() {
		  return hd.size();
	  }

	  // Require for structure, not really used in my code.
	  public Object getItem(int position) {
	      return hd.get(position);
	  }

	  // Require for structure, not really used in my code. Can
	  // be used to get the id of an item in the adapter for 
	  // manual control.    
	  public long getItemId(int position) {
	      // The position doubles as the item id.
	      return position;
	  }

	  public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;     

		// Rows recycled by the list arrive as convertView, so only a fresh row is inflated, with
		// attachToRoot false because the list attaches it itself.
		if (view == null) {
		     LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     view = inflater.inflate(resource, parent, false);
		}
		
		// Sets name of family to each header of the data
		TextView titleTextView= (TextView)view.findViewById(R.id.value_title);
		titleTextView.setText(hd.get(position).getText());
		
		ImageView updateLine = (ImageView) view.findViewById(R.id.value_animation);
		// The background of value_animation must be an AnimationDrawable, or this cast throws.
		AnimationDrawable frameAnimation = (AnimationDrawable) updateLine.getBackground();

		// Start the animation
		frameAnimation.run();

		//Sets all data with their sensor name and their value
		String data="";
		// Each child becomes a bold name and its value, so children CPU 40 and GPU 55 give
		// "<b>CPU</b> 40<br/><b>GPU</b> 55<br/>".
		for (int i=0;i<hd.get(position).getChildren().size();i++) {
			HardwareData child=hd.get(position).getChildren().get(i);
			data+="<b>"+child.getText()+"</b> "+child.getValue()+"<br/>";
		}
		TextView dataTextView= (TextView)view.findViewById(R.id.value_data);
		// Drops the trailing "<br/>" when there is any data
		dataTextView.setText(Html.fromHtml(data.isEmpty() ? data : data.substring(0, data.length()-5)));
       
		return view;
	  }
}
