package se.callevan.takorkort.backend.delegates.implementations;

import c.f.c.l;

import g.i0;

import i.d_2;

import app.game.list.AppUtils;

import java.util.Date;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class RetrieveHighScoreDelegate extends BaseDelegate<HighScore> {

    private final String typeId;

    public RetrieveHighScoreDelegate(String errorTitle, String typeId) {
        super(errorTitle);
        this.typeId = typeId;
    }

    @Override
    public d_2<i0> setupCall(Api api) {
        if(AppUtils.isNullOrEmpty(typeId)) {
            return api.getAppHighScore("SWE", "hp");
        } else {
            return api.getHighScore("SWE", "hp", typeId);
        }
    }

    @Override
    public void handleResult(String data, ResultCallback<HighScore> callback) {
        l builder = new l();
        builder.b(Date.class, new GsonUTCDateAdapter());
        callback.onResult(builder.a().b(data, HighScore.class));
    }

    @Override
    public HighScore handleResult(String data) {
        l builder = new l();
        builder.b(Date.class, new GsonUTCDateAdapter());
        return builder.a().b(data, HighScore.class);
    }
}
