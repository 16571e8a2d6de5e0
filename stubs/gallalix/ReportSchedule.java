/* Stand-in for the outside analytics SDK's report scheduler: nothing is scheduled. */
package gallalix;

public class ReportSchedule {

    public static void setEnvironment(String environment) {
    }
}
