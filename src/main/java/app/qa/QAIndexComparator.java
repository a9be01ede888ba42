package app.qa;

import java.util.Comparator;

import se.callevan.takorkort.backend.models.qa.QA;
import se.callevan.takorkort.qa.QAActivity;

public final class QAIndexComparator implements Comparator {
    public static final QAIndexComparator INSTANCE = new QAIndexComparator();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        QA qa = (QA) obj;
        QA qa2 = (QA) obj2;
        // Reads a static of QAActivity; the value itself is not used
        int initialValue = QAActivity.DEFAULT_INDEX;
        return Long.compare(qa.getIndex(), qa2.getIndex());
    }
}
