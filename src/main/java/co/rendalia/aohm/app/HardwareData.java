package co.rendalia.aohm.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the server's /data.json tree: a name, a reading (empty on inner nodes) and the
 * child nodes. It crosses screens as a Parcelable with its whole subtree.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HardwareData implements Parcelable {

    @JsonProperty("Text")
    private String text;
    @JsonProperty("Value")
    private String value;
    @JsonProperty("Children")
    private List<HardwareData> children = new ArrayList<HardwareData>();

    public HardwareData() {
    }

    private HardwareData(Parcel in) {
        text = in.readString();
        value = in.readString();
        children = in.createTypedArrayList(CREATOR);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    /** The node's own list: changes to it change the node. */
    public List<HardwareData> getChildren() {
        return children;
    }

    public void setChildren(List<HardwareData> children) {
        this.children = children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
        dest.writeTypedList(children);
    }

    public static final Parcelable.Creator<HardwareData> CREATOR = new Parcelable.Creator<HardwareData>() {
        @Override
        public HardwareData createFromParcel(Parcel in) {
            return new HardwareData(in);
        }

        @Override
        public HardwareData[] newArray(int size) {
            return new HardwareData[size];
        }
    };
}
