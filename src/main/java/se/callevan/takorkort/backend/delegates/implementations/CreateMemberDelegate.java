/*
 * Subscribes one email address to a list through createMailChimpMember; MailChimpDelegate supplies
 * the URL and the Basic auth.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.MailChimpDelegate;

public class CreateMemberDelegate extends MailChimpDelegate {
    private String body;
    private String id;

    public CreateMemberDelegate(final String pKey,
                                final String pListId,
                                final String pEmail) {
        super(pKey);
        body = "{\"email_address\":\"" + pEmail + "\",\"status\":\"subscribed\"}";
        id = pListId;
    }

    @Override
    public Call<ResponseBody> setupCall(final Api pApi) {
        // The list id is passed as its own argument, separate from the JSON body.
        return pApi.createMailChimpMember(id, body);
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }
}
