package com.drareren.sofcot2018.utils

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import com.drareren.sofcot2018.models.Filter

/**
 * Helper to create SQL query string
 */
class QueryStringBuilder {

    companion object {

        /**
         * Builds a query to retrieve all sessions of a given day with respects to filters and search
         */
        fun createSessionQuery(date: String, searchedText: String, filters: List<Filter>): String {
            // Add request
            val builder = SpannableStringBuilder()
                    .append("SELECT session.* FROM session")
                    .append(" LEFT JOIN chairmen ON chairmen.SessionId=session.SessionId")
                    .append(" LEFT JOIN intervention ON intervention.SessionId=session.SessionId")
                    .append(" LEFT JOIN speaker ON speaker.InterventionId=intervention.Intervention_id")

            // Add date condition
            builder.append(" WHERE ")
                    .append("Date")
                    .append(" LIKE ")
                    .append("\"")
                    .append(escapeQuotes(date))
                    .append("\"")

            // Add searched text condition
            if (!TextUtils.isEmpty(searchedText)) {
                builder.append(
                        " AND "
                                + "("
                                + createSearchStringSet(
                                searchedText,
                                "session.Title",
                                "session.LabelCategorySession",
                                "session.LabelTypeSession",
                                "session.LabelThemeSession",
                                "session.Summary",
                                "chairmen.Firstname",
                                "chairmen.Lastname",
                                "speaker.Firstname",
                                "speaker.Lastname",
                                "intervention.Title")
                                + ")"
                )
            }

            // Add filters condition
            if (filters.isNotEmpty()) {
                builder.append(" AND (")
                        .append(createFilterStringSet(filters))
                        .append(")")
            }

            builder.append(" GROUP BY ")
                    .append(" session.SessionId")

            // Sort result
            builder.append(" ORDER BY ")
                    .append("session.Date")
                    .append(", ")
                    .append("session.Start")
                    .append(", ")
                    .append("session.Finish")
                    .append(", ")
                    .append("session.Ordre")
                    .append(", ")
                    .append("session.Title")
                    .append(" COLLATE NOCASE")

            val query = builder.toString()
            Log.d("Bertrand", query)
            return query
        }

        /**
         * Create filters conditions string
         */
        private fun createFilterStringSet(filters: List<Filter>): String {
            // Find all possible type for the filter
            val builder = SpannableStringBuilder()

            val filterTypes = listOf(
                    Filter.Type.CATEGORY,
                    Filter.Type.SESSION_TYPE,
                    Filter.Type.THEME,
                    Filter.Type.ROOM)

            var isFirstFilterType = true

            // For each type
            for (i in filterTypes.indices) {

                // Find if their is a listing active for the type
                val hasSpecificFilterType = filters.any { it.type == filterTypes[i] }

                // If yes
                if (hasSpecificFilterType) {
                    // Add an OR before filter conditions if not the first time
                    if (!isFirstFilterType) {
                        builder.append(" OR ")
                    }

                    // Add a surrounder
                    builder.append("(")

                    // Add all chosen filters for the type has conditions
                    var isFirstFilter = true
                    for (j in filters.indices) {
                        if (filters[j].type == filterTypes[i]) {
                            if (!isFirstFilter) {
                                builder.append(" OR ")
                            }

                            builder.append(
                                    "session" +
                                            "." +
                                            "${filterTypes[i].getName()} LIKE \"%${escapeQuotes(filters[j].name)}%\""
                            )
                            isFirstFilter = false
                        }
                    }

                    // End surrounder
                    builder.append(")")

                    isFirstFilterType = false
                }
            }

            return builder.toString()
        }

        /**
         * Create complex search query for different fields
         * ex: field1 LIKE "%foo%" OR field2 LIKE "%foo%"
         */
        private fun createSearchStringSet(searchedText: String, vararg fields: String): String {
            // Associate all fields as conditions
            val builder = SpannableStringBuilder()
            for (i in fields.indices) {
                // For the first one, don't add an OR
                if (i != 0) {
                    builder.append(" OR")
                }

                builder.append(" ${fields[i]} LIKE \"%${escapeQuotes(searchedText)}%\"")
            }

            return builder.toString()
        }

        /**
         * Doubles the quotes so the value stays inside a double-quoted SQL string
         */
        private fun escapeQuotes(value: String?): String = value.toString().replace("\"", "\"\"")
    }
}
