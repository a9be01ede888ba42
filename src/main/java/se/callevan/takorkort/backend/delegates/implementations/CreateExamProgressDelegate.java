/*
 * Sends one exam's progress to createExamProgress through AppProgressDelegate. The exam is keyed
 * by its ID, its string form is the body, and a flag about updatedAt handling is passed along.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import retrofit2.Call;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;
import se.callevan.takorkort.backend.models.exam.Exam;

public class CreateExamProgressDelegate extends AppProgressDelegate {
    private final Exam mExam;
    /**
     * Passed to the endpoint as its last argument; it is false unless the three-argument
     * constructor sets it.
     */
    private final boolean mHandleUpdatedAt;

    public CreateExamProgressDelegate(final Exam pExam,
                                      final String pFirebaseUserToken,
                                      final boolean pHandleUpdatedAt) {
        super(pFirebaseUserToken);
        mExam = pExam;
        mHandleUpdatedAt = pHandleUpdatedAt;
    }

    public CreateExamProgressDelegate(final Exam pExam,
                                      final String pFirebaseUserToken) {
        super(pFirebaseUserToken);
        mExam = pExam;
        mHandleUpdatedAt = false;
    }

    @Override
    public Call<ResponseBody> setupCall(final Api pApi) {
        // mExam.toString() is the request body, so the exam's string form decides exactly what is
        // sent.
        return pApi.createExamProgress("SWE", "hp", mExam.getID(), mExam.toString(), mHandleUpdatedAt);
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }
}
