package la.blend.android.models.api.responses.mirage;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST merch: where to send the free merch. Values are sent exactly as passed.
 */
public class MirageMerchPayload {

    @SerializedName("email")
    String email;

    @SerializedName("address")
    String address;

    @SerializedName("city")
    String city;

    @SerializedName("state_province")
    String stateProvince;

    @SerializedName("zip")
    String zip;

    public MirageMerchPayload(String email, String address, String city, String stateProvince, String zip) {
        this.email = email;
        this.address = address;
        this.city = city;
        this.stateProvince = stateProvince;
        this.zip = zip;
    }
}
