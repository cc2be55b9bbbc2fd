/*
 * Holds one ringtone record as public string fields. Gson fills four of them from their
 * @SerializedName keys, and Status starts at "0". DBConnector.getallData also builds these objects
 * row by row, setting every field, Status included, through the setters.
 */
package in.Peldalia.hariyanviringtone.bean;

import com.google.gson.annotations.SerializedName;

public class ringtonebean {
    @SerializedName("id")
    public String id;
    @SerializedName("categoryid")
    public String categoryid;
    @SerializedName("subcategory_id")
    public String subcategory_id;
    @SerializedName("ringtonetitle")
    public String ringtonetitle;
    @SerializedName("ringtoneaudio")
    public String ringtoneaudio;

    public String Status="0";

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
    /**
     * Every field but Status is left null. getallData starts from this constructor and then sets
     * each column.
     */
    public ringtonebean(){

    }

    /**
     * ringtonetitle stays null here and Status stays "0".
     */
    public ringtonebean(String id, String categoryid, String subcategory_id, String ringtoneaudio) {
        this.id = id;
        this.categoryid = categoryid;
        this.subcategory_id = subcategory_id;
        this.ringtoneaudio = ringtoneaudio;
    }

    /**
     * Only id and categoryid are set; subcategory_id, ringtonetitle and ringtoneaudio stay null.
     */
    public ringtonebean(String id, String categoryid) {
        this.id = id;
        this.categoryid = categoryid;
    }

    public String getcategoryid() {
        return categoryid;
    }

    public void setcategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getsubcategory_id() {
        return subcategory_id;
    }

    public void setsubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getringtoneaudio() {
        return ringtoneaudio;
    }

    public void setringtoneaudio(String ringtoneaudio) {
        this.ringtoneaudio = ringtoneaudio;
    }
    public String getringtonetitle() {
        return ringtonetitle;
    }

    public void setringtonetitle(String ringtonetitle) {
        this.ringtonetitle = ringtonetitle;
    }
}
