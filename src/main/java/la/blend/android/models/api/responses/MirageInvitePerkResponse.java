package la.blend.android.models.api.responses;

/**
 * Holds one invite URL from the server reply.
 */
public class MirageInvitePerkResponse {

    /**
     * Not annotated, so Gson matches the key "invite_url" by the field name.
     */
    String invite_url;

    public String getInviteUrl(){
        return invite_url;
    }
}
