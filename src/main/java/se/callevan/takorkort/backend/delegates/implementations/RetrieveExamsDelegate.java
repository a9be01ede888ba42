package se.callevan.takorkort.backend.delegates.implementations;

import g.i0;

import i.d_2;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.utils.JsonHelper;

public class RetrieveExamsDelegate extends BaseDelegate<List<Exam>> {

    public RetrieveExamsDelegate(String errorTitle) {
        super(errorTitle);
    }

    @Override
    public d_2<i0> setupCall(Api api) {
        return api.getExams("SWE", "hp", "all");
    }

    @Override
    public void handleResult(String data, ResultCallback<List<Exam>> callback) {
        callback.onResult(JsonHelper.deserializeList(data, Exam[].class));
    }

    @Override
    public List<Exam> handleResult(String data) {
        return JsonHelper.deserializeList(data, Exam[].class);
    }
}
