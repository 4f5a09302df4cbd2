package com.velbevik.view;

/**
 * The preference keys under which a map screen keeps its selected visit and subject.
 */
public interface VisitPrefKeys {
    String visitKey();

    String subjectKey();
}
