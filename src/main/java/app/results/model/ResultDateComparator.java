/*
 * Orders AnswerRecord objects by date, oldest first. A null date on the left throws.
 */
package app.results.model;

import java.util.Comparator;

/*
 * Orders answer records by their date
 */
public final class ResultDateComparator implements Comparator {
    public static final ResultDateComparator instance = new ResultDateComparator();

    @Override
    public final int compare(final Object left, final Object right) {
        AnswerRecord leftNow = (AnswerRecord) left;
        AnswerRecord rightNow = (AnswerRecord) right;
        return leftNow.date.compareTo(rightNow.date);
    }
}
