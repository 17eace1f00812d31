/*
 * Pairs one Reference with the switches attached to a single citation of it, and holds state that
 * is set while that citation is formatted: its citation order, repeat status, a consecutive-source
 * flag, the fields to skip and the text that replaces a repeat. The switch queries scan the switch
 * list in order and compare each switch by identity. A failed citation can be built from an error
 * message alone; its reference then stays null, and toString prints the message in place of an id.
 */
package com.telrira.formatter;

import com.telrira.formatter.text.FormattedText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CitedReference {

    private int citationOrder;  
    
    //core Reference
    private Reference reference;
    private List<CitedReferenceSwitch> switches;

    //--------------------------------------------------------------------------------
    //mutable per citation
    
    private RepeatStatus repeatStatus;
    private boolean consecutiveSource;
    /**
     * Starts empty and only grows through addSkippedField; as an EnumSet it keeps each Field once
     * and iterates in Field declaration order.
     */
    private Set<Field> skippedFields = EnumSet.noneOf(Field.class);
    private FormattedText repeatReplaceText;
    
    private String errorMessage;

    
    /**
     * Leaves switches null. hasSwitch() and hasSwitch(CitationSwitch) allow that, but the argument
     * lookups and toString iterate the list directly, so setSwitches must be called before them.
     */
    public CitedReference() {

    }
    
    public CitedReference(String errorMessage) {
        this.errorMessage = errorMessage;
        switches = new ArrayList<CitedReferenceSwitch>();
    }
    
    public CitedReference(Reference reference){
        this.reference = reference;
        switches = new ArrayList<CitedReferenceSwitch>();    
    }

    /**
     * Stores the caller's list as is, so later changes the caller makes to that list show up here.
     */
    public CitedReference(Reference reference, List<CitedReferenceSwitch> switches){
        this.reference = reference;
        this.switches = switches;
    }
    
    /**
     * Arrays.asList wraps the varargs array in a fixed-size list, so a later add or remove on
     * getSwitches() throws UnsupportedOperationException; with no varargs the list is empty.
     */
    public CitedReference(Reference reference, CitedReferenceSwitch... switches){
        this.reference = reference;
        this.switches = Arrays.asList(switches);
    }

    //--------------------------------------------------------------------------------
    
    public int getCitationOrder() {
        return citationOrder;
    }

    public void setCitationOrder(int citationOrder) {
        this.citationOrder = citationOrder;
    }

    public Reference getReference() {
        return reference;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    /**
     * True only for a non-null, non-empty list, whatever the switches are.
     */
    public boolean hasSwitch() {
        return (getSwitches() != null) && (!getSwitches().isEmpty());
    }

    /**
     * USE CitationSwitch not generic CitedReferenceSwitch
     */
    public boolean hasSwitch(CitationSwitch theSwitch) {
        boolean found = false;
        if(getSwitches() != null) {
            for(CitedReferenceSwitch crs : getSwitches()) {
                // Matches by identity alone, so a matching switch counts whether or not it carries
                // an argument.
                if(crs.getSwitch() == theSwitch) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
    
    /**
     * USE CitationSwitch not generic CitedReferenceSwitch
     */
    public boolean hasSwitchAndNoArgument(CitationSwitch theSwitch) {
        boolean found = false;
        for(CitedReferenceSwitch crs : getSwitches()) {
            // Both conditions are tested per switch and the loop keeps scanning, so with the same
            // switch listed once with argument "5" and once with none, this still returns true.
            if(crs.getSwitch() == theSwitch && StringUtils.isEmpty(crs.getArgument())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * USE CitationSwitch not generic CitedReferenceSwitch
     */
    public boolean hasSwitchAgrument(CitationSwitch theSwitch) {
        // True only when the first matching switch has a non-null, non-empty argument.
        String arg = getSwitchAgrument(theSwitch);
        return StringUtils.isNotEmpty(arg);
    }
    
    /**
     * USE CitationSwitch not generic CitedReferenceSwitch
     */
    public String getSwitchAgrument(CitationSwitch theSwitch) {
        //note multiple switches of same type not supported
        String ret = null;
        for(CitedReferenceSwitch crs : getSwitches()) {
            if(crs.getSwitch() == theSwitch) {
                // The first match wins, so a second switch of the same kind is never read; null
                // comes back when nothing matches or the match has no argument.
                ret =  crs.getArgument();
                break;
            }
        }
        return ret;
    }

    public List<CitedReferenceSwitch> getSwitches() {
        return switches;
    }

    public void setSwitches(List<CitedReferenceSwitch> switches) {
        this.switches = switches;
    }

    public RepeatStatus getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(RepeatStatus repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public boolean isConsecutiveSource() {
        return consecutiveSource;
    }

    public void setConsecutiveSource(boolean consecutiveSource) {
        this.consecutiveSource = consecutiveSource;
    }

    public Set<Field> getSkippedFields() {
        return skippedFields;
    }

    public void addSkippedField(Field field) {
        this.skippedFields.add(field);
    }

    public FormattedText getRepeatReplaceText() {
        return repeatReplaceText;
    }

    public void setRepeatReplaceText(FormattedText repeatReplaceText) {
        this.repeatReplaceText = repeatReplaceText;
    }
    
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The error-message constructor sets no reference; its message stands in for the id.
        sb.append(reference == null ? errorMessage : reference.getId());
        // Each switch's toString is appended directly after the id, with no separator.
        for(CitedReferenceSwitch crs : switches) {
            sb.append(crs);
        }
        return sb.toString();
    }

}
