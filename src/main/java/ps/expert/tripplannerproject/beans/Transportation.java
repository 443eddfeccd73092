package ps.expert.tripplannerproject.beans;

/**
 * One nearby transport place (bus or transit station, taxi stand), with the same fields as a
 * landmark.
 */
public class Transportation extends Landmarks {
}
