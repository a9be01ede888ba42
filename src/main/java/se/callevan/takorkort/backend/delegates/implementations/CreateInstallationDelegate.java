package se.callevan.takorkort.backend.delegates.implementations;

import c.f.c.k;

import g.i0;

import i.d_2;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;
import se.callevan.takorkort.backend.models.installation.Installation;

public class CreateInstallationDelegate extends AppProgressDelegate {
    private Installation mInstallation;

    public CreateInstallationDelegate(final Installation pInstallation, final String pFirebaseUserToken) {
        super(pFirebaseUserToken);
        mInstallation = pInstallation;
    }

    @Override
    public d_2<i0> setupCall(Api pApi) {
        final String gson = new k().g(mInstallation);

        if (mInstallation.getID() != null && mInstallation.getID() > 0) {
            return pApi.updateInstallation("SWE", "hp", mInstallation.getID(), gson);
        } else {
            return pApi.createInstallation("SWE", "hp", gson);
        }
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }
}
