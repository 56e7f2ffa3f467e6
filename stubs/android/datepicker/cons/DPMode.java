package datepicker.cons;

/**
 * Stand-in for the datepicker calendar library, which no registry serves: the pick mode of
 * DatePicker. SINGLE picks one day at a time.
 */
public enum DPMode {
	SINGLE
}
