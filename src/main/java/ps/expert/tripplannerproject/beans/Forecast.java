package ps.expert.tripplannerproject.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Forecast {

    @SerializedName("city")
    @Expose
    private ForecastCity city;
    /**
     * Kept as a long, separate from list.size(); it is not checked against the list.
     */
    @SerializedName("cnt")
    @Expose
    private long cnt;
    @SerializedName("cod")
    @Expose
    private String cod;
    /**
     * Starts as an empty list, so a response without "list" leaves getList() empty rather than
     * null.
     */
    @SerializedName("list")
    @Expose
    private ArrayList<ForecastList> list = new ArrayList<ForecastList>();
    @SerializedName("message")
    @Expose
    private double message;

    /**
     *
     * @return
     * The city
     */
    public ForecastCity getCity() {
        return city;
    }

    /**
     *
     * @param city
     * The city
     */
    public void setCity(ForecastCity city) {
        this.city = city;
    }

    /**
     *
     * @return
     * The cnt
     */
    public long getCnt() {
        return cnt;
    }

    /**
     *
     * @param cnt
     * The cnt
     */
    public void setCnt(long cnt) {
        this.cnt = cnt;
    }

    /**
     *
     * @return
     * The cod
     */
    public String getCod() {
        return cod;
    }

    /**
     *
     * @param cod
     * The cod
     */
    public void setCod(String cod) {
        this.cod = cod;
    }

    /**
     *
     * @return
     * The list
     */
    public ArrayList<ForecastList> getList() {
        return list;
    }

    /**
     *
     * @param list
     * The list
     */
    public void setList(ArrayList<ForecastList> list) {
        this.list = list;
    }

    /**
     *
     * @return
     * The message
     */
    public double getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(double message) {
        this.message = message;
    }

}
