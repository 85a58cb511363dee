package gui.frames.results;

/**
 * Saves all the statistics of one compare. Has the setters and getters
 */
public class Statistics {

    /**
     * All results are held as display text and stay null until set.
     */
    private String tetra;

    /**
     * ANIm results: the identity value, the aligned amount, its percentage and the alignment
     * count.
     */
    private String anim;
    private String animAligned;
    private String animAlignedPercentage;
    private String animAlignments;

    /**
     * ANIb results, with the same four parts as ANIm.
     */
    private String anib;
    private String anibAligned;
    private String anibAlignedPercentage;
    private String anibAlignments;

    /**
     * The pair identifies the comparison. (A, B) and (B, A) are separate entries, because lookups
     * compare subject and target in that order.
     */
    private String target, subject;

    /**
     * Note that the parameter order is subject first, then target.
     */
    public Statistics(String subject, String target) {
        this.target = target;
        this.subject = subject;
    }

    /**
     * Leaves subject and target null. StatisticWrapper.checkStats sets both before storing the
     * entry.
     */
    public Statistics() {
    }

    /**
     * @return the tetra
     */
    public String getTetra() {
        return tetra;
    }

    /**
     * @param tetra the tetra to set
     */
    public void setTetra(String tetra) {
        this.tetra = tetra;
    }

    /**
     * @return the anim
     */
    public String getAnim() {
        return anim;
    }

    /**
     * @param anim the anim to set
     */
    public void setAnim(String anim) {
        this.anim = anim;
    }

    /**
     * @return the animAligned
     */
    public String getAnimAligned() {
        return animAligned;
    }

    /**
     * @param animAligned the animAligned to set
     */
    public void setAnimAligned(String animAligned) {
        this.animAligned = animAligned;
    }

    /**
     * @return the animAlignedPercentage
     */
    public String getAnimAlignedPercentage() {
        return animAlignedPercentage;
    }

    /**
     * @param animAlignedPercentage the animAlignedPercentage to set
     */
    public void setAnimAlignedPercentage(String animAlignedPercentage) {
        this.animAlignedPercentage = animAlignedPercentage;
    }

    /**
     * @return the animAlignments
     */
    public String getAnimAlignments() {
        return animAlignments;
    }

    /**
     * @param animAlignments the animAlignments to set
     */
    public void setAnimAlignments(String animAlignments) {
        this.animAlignments = animAlignments;
    }

    /**
     * @return the anib
     */
    public String getAnib() {
        return anib;
    }

    /**
     * @param anib the anib to set
     */
    public void setAnib(String anib) {
        this.anib = anib;
    }

    /**
     * @return the anibAligned
     */
    public String getAnibAligned() {
        return anibAligned;
    }

    /**
     * @param anibAligned the anibAligned to set
     */
    public void setAnibAligned(String anibAligned) {
        this.anibAligned = anibAligned;
    }

    /**
     * @return the anibAlignedPercentage
     */
    public String getAnibAlignedPercentage() {
        return anibAlignedPercentage;
    }

    /**
     * @param anibAlignedPercentage the anibAlignedPercentage to set
     */
    public void setAnibAlignedPercentage(String anibAlignedPercentage) {
        this.anibAlignedPercentage = anibAlignedPercentage;
    }

    /**
     * @return the anibAlignments
     */
    public String getAnibAlignments() {
        return anibAlignments;
    }

    /**
     * @param anibAlignments the anibAlignments to set
     */
    public void setAnibAlignments(String anibAlignments) {
        this.anibAlignments = anibAlignments;
    }

    /**
     * @return the target
     */
    public String getTarget() {
        return target;
    }

    /**
     * @param target the target to set
     */
    public void setTarget(String target) {
        // Changing target or subject on a stored entry changes which lookup finds it.
        this.target = target;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        // See setTarget: lookups in StatisticWrapper match on this value.
        this.subject = subject;
    }
}
