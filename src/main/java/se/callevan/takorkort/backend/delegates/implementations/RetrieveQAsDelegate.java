package se.callevan.takorkort.backend.delegates.implementations;

import g.i0;

import i.d_2;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.qa.QA;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveQAsDelegate extends BaseDelegate<List<QA>> {

    public RetrieveQAsDelegate(String errorTitle) {
        super(errorTitle);
    }

    @Override
    public d_2<i0> setupCall(Api api) {
        return api.getQAs("SWE", "hp", "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<QA>> callback) {
        callback.onResult(handleResult(data));
    }

    @Override
    public List<QA> handleResult(String data) {
        return JsonHelper.deserializeList(data, QA[].class);
    }
}
