package se.callevan.takorkort.backend.delegates.implementations;

import g.i0;

import i.d_2;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;

public class DeleteProgressKindDelegate extends AppProgressDelegate {
    private String kind;

    public DeleteProgressKindDelegate(final String pKind, final String pFirebaseUserToken) {
        super(pFirebaseUserToken);
        kind = pKind;
    }

    @Override
    public d_2<i0> setupCall(Api pApi) {
        return pApi.deleteKindProgress("SWE", "hp", kind);
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }
}
