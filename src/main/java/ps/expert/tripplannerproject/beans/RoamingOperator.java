package ps.expert.tripplannerproject.beans;

/**
 * One operator of a roaming country: its name, its code (used in the operator-details URL) and
 * the details text the operators list gives.
 */
public class RoamingOperator {
    private String operatorName;
    private String operatorCode;
    private String opsDetails;

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getOpsDetails() {
        return opsDetails;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setOpsDetails(String opsDetails) {
        this.opsDetails = opsDetails;
    }
}
