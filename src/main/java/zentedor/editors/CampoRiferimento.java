package zentedor.editors;

/**
 * Contract for fields that offer an inquiry lookup, a required flag and label visibility;
 * CampoData implements it.
 */
public interface CampoRiferimento {
    public void inquiry();
    public boolean isRichiesto();
    public void setRichiesto(boolean richiesto);
    public boolean isVisualizzaLabel();
    public void setVisualizzaLabel(boolean visualizzaLabel);

}
