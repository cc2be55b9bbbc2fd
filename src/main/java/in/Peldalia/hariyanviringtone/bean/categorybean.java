/*
 * Holds one category entry as four public string fields, which Gson fills from the JSON keys named
 * in each @SerializedName. The getters and setters read and write those same fields.
 */
package in.Peldalia.hariyanviringtone.bean;

import com.google.gson.annotations.SerializedName;

public class categorybean {


    @SerializedName("categoryid")
    public String categoryid;
    @SerializedName("id")
    public String id;
    @SerializedName("subcategory_name")
    public String subcategory_name;

    @SerializedName("subcategoryimage")
    public String subcategoryimage;

    /**
     * The fields are public, so callers can skip these accessors. Any key missing from the JSON
     * leaves its field null.
     */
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

    public String getsubcategory_name() {
        return subcategory_name;
    }

    public void setsubcategory_name(String subcategory_name) {

        this.subcategory_name = subcategory_name;

    }
    public String getsubcategoryimage() {
        return subcategoryimage;
    }

    public void setsubcategoryimage(String subcategoryimage) {
        this.subcategoryimage = subcategoryimage;
    }
}
