/*
 * Selects between examining, printing, or doing both.
 */
package com.telvodor.pda2.library.bean;

public enum ExamPrintType
{
	EXAM,PRINT,EXAM_PRINT;
}
