package se.callevan.takorkort.backend.delegates.implementations;

import c.f.c.k;

import g.i0;

import i.d_2;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;
import se.callevan.takorkort.backend.models.progress.AppProgress;

public class CreateProgressDelegate extends AppProgressDelegate {
    private AppProgress mAppProgress;

    public CreateProgressDelegate(final AppProgress pAppProgress, final String pFirebaseUserToken) {
        super(pFirebaseUserToken);
        mAppProgress = pAppProgress;
    }

    @Override
    public d_2<i0> setupCall(final Api pApi) {
        String gson = new k().g(mAppProgress);

        return pApi.createAppProgress("SWE", "hp", gson);
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }
}
