/*
 * Swing panel for the numeric text tag's rounding setting, offered as a combo box whose first
 * entry means no rounding and whose next seven are steps growing by a factor of ten from 0.001.
 * The edited state is selectedIndex: updateModelFromView reads it from the combo and
 * updateViewFromModel pushes it back. getCustomTag turns it into a round attribute written in a
 * locale-independent form, and setCustomTag maps that string back to an index by exact match.
 */
package com.zalberio.em.client.appbuilder;

import com.zalberio.em.util.CustomTagEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Provides user interface for the EM numeric text tag editing.
 */
public class NumericTextEditor extends CustomTagEditor
{
	protected static final ResourceBundle messages = ResourceBundle.getBundle("com.zalberio.em.EMStrings");

    private static final String title = messages.getString("tags.editor.numerictext.title");
    private static final String noRoundingLabel = messages.getString("tags.editor.numerictext.label.no_rounding");
    private static final String caption = messages.getString("tags.editor.numerictext.caption");

    protected static final String READ_ONLY_ATTRIBUTE = "readOnly";
    protected static final String ROUND_ATTRIBUTE = "round";

    protected JComboBox roundCombo = new JComboBox();
    protected JLabel roundLabel = new JLabel(messages.getString("tags.editor.numerictext.label.round_to_nearest"));
    /**
     * Combo index, where 0 means no rounding and k from 1 to 7 means roundValues[k - 1].
     */
    protected int selectedIndex = 0;

    private double roundingStep = 0.001;
    private int optionCount = 7;
    /**
     * roundValues holds the strings written to the tag and roundLabels the strings shown to the
     * user; both share an index that is one less than the combo index.
     */
    private String[] roundValues = new String[optionCount];
    private String[] roundLabels = new String[optionCount];

	public NumericTextEditor()
	{
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        setBorder(BorderFactory.createCompoundBorder(          
                BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), caption),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        roundCombo.addItem(noRoundingLabel);
        NumberFormat localeFormat = NumberFormat.getNumberInstance();
        // Values written to the tag use English formatting, so a German locale shows "0,001" while
        // the tag still stores "0.001".
        NumberFormat enFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        enFormat.setGroupingUsed(false); // prevent 1,001 formatting
        // Repeated multiplication yields 0.001, 0.01, 0.1, 1, 10, 100 and 1000; the formatter's
        // default limit of three fraction digits hides any binary drift in the products.
        double current = roundingStep;
        for (int i = 0; i < optionCount; i++)
        {
            roundLabels[i] = localeFormat.format(current);
            roundValues[i] = enFormat.format(current);
            roundCombo.addItem(roundLabels[i]);
            current *= 10;
        }

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        add(roundLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        add(roundCombo, gbc);
	}

    /**
     *  tab label
     */
    public String getCaption()
    {
        return title;
    }

    public void updateViewFromModel()
    {
        roundCombo.setSelectedIndex(selectedIndex);
    }

    public void updateModelFromView()
    {
        selectedIndex = roundCombo.getSelectedIndex();
    }

	/**
	 * Create an Element for this element
	 * @return a new Element
	 */
	public Element getCustomTag()
	{
		Element e = new Element(getLibraryPrefix() + ".." + getTagName());
        // Index 0 writes no round attribute; index 3, for example, writes roundValues[2], which is
        // "0.1".
        if (selectedIndex > 0) {
            e.setAttribute(ROUND_ATTRIBUTE, roundValues[selectedIndex - 1]);
        }
        e.setAttribute(READ_ONLY_ATTRIBUTE, "true");
		return e;
	}

	public void setCustomTag(Element element) throws Exception
	{
        // Reset first, so a missing attribute or a value matching no option ends as no rounding.
        this.selectedIndex = 0;

        Attribute a = element.getAttribute(ROUND_ATTRIBUTE);
        if (a != null) {
            for (int i = 0; i < optionCount; i++) {
                // Exact string comparison, so "0.10" matches nothing and falls back to no
                // rounding.
                if (roundValues[i].equals(a.getValue())) {
                    this.selectedIndex = i + 1; // add 1 because of the no-rounding option
                    break;
                }
            }
        }

        // The combo is updated here directly, without waiting for updateViewFromModel.
        roundCombo.setSelectedIndex(selectedIndex);
	}
}
