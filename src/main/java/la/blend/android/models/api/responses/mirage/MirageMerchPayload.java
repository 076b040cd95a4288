package la.blend.android.models.api.responses.mirage;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST merch: who gets the free merch and where to send it. Values are sent exactly as
 * passed. The interactor calls the first argument "email", but the merch form has no email
 * field: it carries the recipient's name.
 */
public class MirageMerchPayload {

    @SerializedName("name")
    String name;

    @SerializedName("address")
    String address;

    @SerializedName("city")
    String city;

    @SerializedName("state_province")
    String stateProvince;

    @SerializedName("zip")
    String zip;

    public MirageMerchPayload(String name, String address, String city, String stateProvince, String zip) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.stateProvince = stateProvince;
        this.zip = zip;
    }
}
