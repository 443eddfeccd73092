/*
 * Carries one roaming tariff row for a country and an operator: twenty-four package-private String
 * fields, each with a getter and a setter. Every price is kept as text, and nothing is converted,
 * checked or computed here. The getters and setters follow alphabetical order rather than field
 * order. Each accessor's name matches its field letter for letter, so renaming a field means
 * renaming its pair of accessors too.
 */
package ps.expert.tripplannerproject.beans;

public class RoamingData {
    /**
     * Package-private, like every field here, so other classes in this package can read or write
     * the fields directly and skip the setters.
     */
    String countryId;
    /**
     * Most tariffs come as a Prepaid and a Postpaid field, one per plan type, and a caller picks
     * the member of the pair that matches the user's plan.
     */
    String localPrepaid;
    String localPostpaid;
    /**
     * Incoming-call prices are split unevenly. These two carry a Price suffix and cover prepaid
     * only, while their two postpaid counterparts sit further down under an incomingCall prefix.
     */
    String incommingFromOthersPrepaidPrice;
    String incommingFromJawwalPrepaidPrice;
    /**
     * Outgoing-call prices to two named destinations. The toIsrael pair splits only by plan, while
     * the four toPalestine fields also split by receiving operator.
     */
    String toIsraelPrepaid;
    String toIsraelPostpaid;
    String toPalestineOtherPrepaid;
    String toPalestineJawwalPostpaid;
    String toPalestineJawwalPrepaid;
    String toPalestineOthersPostpaid;
    /**
     * Rate for calls to other international numbers, again with one field per plan.
     */
    String internationalPrepaid;
    String internationalPostpaid;
    /**
     * Text message prices, outgoing first and then incoming, each with both plan types.
     */
    String smsOutPrepaid;
    String smsOutPostpaid;
    String smsIncomingPrepaid;
    String smsIncomingPostpaid;
    /**
     * Mobile data price, with its increment value below, each per plan. Both are text, so any
     * billing arithmetic has to parse them first.
     */
    String gprsPrepaid;
    String gprsPostpaid;
    String gprsIncrementPrepaid;
    String gprsIncrementPostpaid;
    /**
     * Postpaid-only incoming-call prices, matching the two prepaid fields above.
     */
    String incomingCallsJawwalPostpaid;
    /**
     * Names the operator that this row's prices belong to, while countryId ties the row to its
     * country.
     */
    String operatorName;
    String incomingCallOtherPostpaid;

    /**
     * Getters return the stored text unchanged, or null if the setter never ran.
     */
    public String getCountryId() {
        return countryId;
    }

    public String getGprsIncrementPostpaid() {
        return gprsIncrementPostpaid;
    }

    public String getGprsIncrementPrepaid() {
        return gprsIncrementPrepaid;
    }

    public String getGprsPostpaid() {
        return gprsPostpaid;
    }

    public String getGprsPrepaid() {
        return gprsPrepaid;
    }

    public String getIncomingCallOtherPostpaid() {
        return incomingCallOtherPostpaid;
    }

    public String getIncomingCallsJawwalPostpaid() {
        return incomingCallsJawwalPostpaid;
    }

    public String getIncommingFromJawwalPrepaidPrice() {
        return incommingFromJawwalPrepaidPrice;
    }

    public String getIncommingFromOthersPrepaidPrice() {
        return incommingFromOthersPrepaidPrice;
    }

    public String getInternationalPostpaid() {
        return internationalPostpaid;
    }

    public String getInternationalPrepaid() {
        return internationalPrepaid;
    }

    public String getLocalPostpaid() {
        return localPostpaid;
    }

    public String getLocalPrepaid() {
        return localPrepaid;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getSmsIncomingPostpaid() {
        return smsIncomingPostpaid;
    }

    public String getSmsIncomingPrepaid() {
        return smsIncomingPrepaid;
    }

    public String getSmsOutPostpaid() {
        return smsOutPostpaid;
    }

    public String getSmsOutPrepaid() {
        return smsOutPrepaid;
    }

    public String getToIsraelPostpaid() {
        return toIsraelPostpaid;
    }

    public String getToIsraelPrepaid() {
        return toIsraelPrepaid;
    }

    public String getToPalestineJawwalPostpaid() {
        return toPalestineJawwalPostpaid;
    }

    public String getToPalestineJawwalPrepaid() {
        return toPalestineJawwalPrepaid;
    }

    public String getToPalestineOtherPrepaid() {
        return toPalestineOtherPrepaid;
    }

    public String getToPalestineOthersPostpaid() {
        return toPalestineOthersPostpaid;
    }

    /**
     * Setters overwrite the field with whatever is passed, null included.
     */
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setGprsIncrementPostpaid(String gprsIncrementPostpaid) {
        this.gprsIncrementPostpaid = gprsIncrementPostpaid;
    }

    public void setGprsIncrementPrepaid(String gprsIncrementPrepaid) {
        this.gprsIncrementPrepaid = gprsIncrementPrepaid;
    }

    public void setGprsPostpaid(String gprsPostpaid) {
        this.gprsPostpaid = gprsPostpaid;
    }

    public void setGprsPrepaid(String gprsPrepaid) {
        this.gprsPrepaid = gprsPrepaid;
    }

    public void setIncomingCallOtherPostpaid(String incomingCallOtherPostpaid) {
        this.incomingCallOtherPostpaid = incomingCallOtherPostpaid;
    }

    public void setIncomingCallsJawwalPostpaid(String incomingCallsJawwalPostpaid) {
        this.incomingCallsJawwalPostpaid = incomingCallsJawwalPostpaid;
    }

    public void setIncommingFromJawwalPrepaidPrice(String incommingFromJawwalPrepaidPrice) {
        this.incommingFromJawwalPrepaidPrice = incommingFromJawwalPrepaidPrice;
    }

    public void setIncommingFromOthersPrepaidPrice(String incommingFromOthersPrepaidPrice) {
        this.incommingFromOthersPrepaidPrice = incommingFromOthersPrepaidPrice;
    }

    public void setInternationalPostpaid(String internationalPostpaid) {
        this.internationalPostpaid = internationalPostpaid;
    }

    public void setInternationalPrepaid(String internationalPrepaid) {
        this.internationalPrepaid = internationalPrepaid;
    }

    public void setLocalPostpaid(String localPostpaid) {
        this.localPostpaid = localPostpaid;
    }

    public void setLocalPrepaid(String localPrepaid) {
        this.localPrepaid = localPrepaid;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setSmsIncomingPostpaid(String smsIncomingPostpaid) {
        this.smsIncomingPostpaid = smsIncomingPostpaid;
    }

    public void setSmsIncomingPrepaid(String smsIncomingPrepaid) {
        this.smsIncomingPrepaid = smsIncomingPrepaid;
    }

    public void setSmsOutPostpaid(String smsOutPostpaid) {
        this.smsOutPostpaid = smsOutPostpaid;
    }

    public void setSmsOutPrepaid(String smsOutPrepaid) {
        this.smsOutPrepaid = smsOutPrepaid;
    }

    public void setToIsraelPostpaid(String toIsraelPostpaid) {
        this.toIsraelPostpaid = toIsraelPostpaid;
    }

    public void setToIsraelPrepaid(String toIsraelPrepaid) {
        this.toIsraelPrepaid = toIsraelPrepaid;
    }

    public void setToPalestineJawwalPostpaid(String toPalestineJawwalPostpaid) {
        this.toPalestineJawwalPostpaid = toPalestineJawwalPostpaid;
    }

    public void setToPalestineJawwalPrepaid(String toPalestineJawwalPrepaid) {
        this.toPalestineJawwalPrepaid = toPalestineJawwalPrepaid;
    }

    public void setToPalestineOtherPrepaid(String toPalestineOtherPrepaid) {
        this.toPalestineOtherPrepaid = toPalestineOtherPrepaid;
    }

    public void setToPalestineOthersPostpaid(String toPalestineOthersPostpaid) {
        this.toPalestineOthersPostpaid = toPalestineOthersPostpaid;
    }


}
