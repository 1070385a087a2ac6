/*
 * Downloads "data.json" from the address saved in preferences and reshapes it into a two-level
 * tree for the tabs. Jackson maps the whole document to HardwareData. Under the root's first
 * child, entries without children are dropped and the rest become children of a new root. The
 * first entry, when it has children, is replaced by its own first child renamed with the entry's
 * text.
 */
package co.rendalia.aohm.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class JsonHWValueParser {

    /**
     * The timeout applies to connecting and to reading, in milliseconds; callers pass 8000 or
     * 5000.
     */
    public static HardwareData parseData(Context c, int timeout) throws JsonParseException,
            JsonMappingException, MalformedURLException, IOException {
        boolean firstLoop = true;
        SharedPreferences sp= c.getSharedPreferences(InputDataActivity.PREFS_NAME, Context.MODE_PRIVATE);
        String ip= sp.getString("ip", null);
        String port = sp.getString("port", null);
        URL url = new URL("http://" + ip + ":" + port + "/data.json");
        URLConnection con = url.openConnection();
        // Connect and read each have their own limit, so a slow server can take up to twice the
        // value before the exception reaches the caller.
        con.setConnectTimeout(timeout);
        con.setReadTimeout(timeout);
        InputStream in = con.getInputStream();

        ObjectMapper mapper = new ObjectMapper();
        HardwareData rawValues = mapper.readValue(in, HardwareData.class);

        ArrayList<HardwareData> hwElements = new ArrayList<HardwareData>();
        //get motherboard
        for(HardwareData newData : rawValues.getChildren().get(0).getChildren()){
            //discard those without children
            if(newData.getChildren().size()>0){
                if(firstLoop) {
                    //Name the motherboard after its parent node
                    HardwareData mobo = newData.getChildren().get(0);
                    mobo.setText(newData.getText());
                    hwElements.add(mobo);
                }else{
                    hwElements.add(newData);
                }
            }
            // Cleared after the first entry whatever its children, so if that entry is empty
            // nothing is renamed; entries "Board" (child M), "CPU" (with children) and "Disk"
            // (none) give [M titled "Board", "CPU"].
            firstLoop = false;
        }

        //Temporary replacement element which is returned to Input data activity
        HardwareData finalData = new HardwareData();
        finalData.setChildren(hwElements);
        finalData.setText(rawValues.getChildren().get(0).getText());

        return finalData;
    }

}
